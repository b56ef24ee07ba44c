/*
 * Resolves a Hilt entry point from any context by finding its Application, unwrapping
 * ContextWrapper layers of the application context until one of them is an Application.
 */
package hilt

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import dagger.hilt.EntryPoints

object EntryPointHelper {
    @JvmStatic
    fun <T> fromApplication(context: Context, entryPoint: Class<T>): T {
        val app = context.applicationContext
        val application = if (app is Application) {
            app
        } else {
            var c: Context? = app
            while (c !is Application) {
                if (c is ContextWrapper) {
                    c = c.baseContext
                } else {
                    // A context that is neither an Application nor a wrapper ends the search,
                    // because there is no further context to unwrap.
                    throw IllegalStateException(
                        "Could not find an Application in the given context: $app"
                    )
                }
            }
            c
        }
        return EntryPoints.get(application, entryPoint) as T
    }
}
