/*
 * The object only namespaces ContextInterceptor, which rebuilds each request with the app's
 * package name and version name as headers.
 */
package network

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

object NetworkService {
    /**
     * Adds the app's package and version, read from [context], to every request.
     */
    class ContextInterceptor(private val context: Context) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // Package info is fetched anew for every request.
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            val request = chain.request().newBuilder()
                .header("pkg", context.packageName)
                .header("appvn", info.versionName.orEmpty())
                .build()
            return chain.proceed(request)
        }
    }
}
