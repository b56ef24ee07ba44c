/*
 * A dialog button handler written as a function from Dialog to Boolean. It ignores the dialog it
 * is given and starts a settings screen for this package from the stored context.
 */
package app.pay.permission

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * OK of the notification dialog: opens the system notification settings of this app (its app
 * details before Android 8), then lets the dialog close.
 */
class NotificationSettingsListener(private val context: Context) : (Dialog) -> Boolean {
    override fun invoke(dialog: Dialog): Boolean {
        // Android 8 and later receive the package as an extra on the notification settings action.
        // Earlier versions get the app details screen, addressed by a package: uri.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        }
        context.startActivity(intent)
        return true
    }
}
