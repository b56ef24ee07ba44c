/*
 * Asks NotificationManagerCompat on every call, so a change the user makes in the system settings
 * shows on the next check.
 */
package activitybase

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** Whether the system lets this app post notifications. */
class NotificationPermissionChecker(private val context: Context) {
    fun areNotificationsEnabled() = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
