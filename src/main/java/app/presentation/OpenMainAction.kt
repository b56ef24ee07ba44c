/*
 * A no-argument function object that starts MainActivity only when MainActivity.isActive is false.
 */
package app.presentation

import android.content.Intent
import com.talnorix.flowers.garden.AppDelegate
import com.talnorix.flowers.garden.main.MainActivity
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class OpenMainAction(private val app: AppDelegate) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        if (!MainActivity.isActive) {
            val context = app.app
            // NEW_TASK is required because the launching context is app.app, not an activity.
            context.startActivity(Intent(context, MainActivity::class.java)
                .apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
        }
    }
}
