/*
 * Serves as a dialog button callback that gets the dialog and returns whether it may close.
 */
package pay.manage

import android.app.Dialog
import android.widget.Toast
import com.ixrivia.pay.R
import com.ixrivia.pay.ui.SubManagerActivity

/** OK of the cancel-auto-renewal dialog: cancels on the pay server, then lets the dialog close. */
class CancelSubscriptionListener(private val activity: SubManagerActivity) : (Dialog) -> Boolean {
    override fun invoke(dialog: Dialog): Boolean {
        // A false result only adds a toast; true is returned either way, so the dialog may close
        // in both cases.
        if (!activity.viewModel.cancelSubscription()) {
            Toast.makeText(activity, R.string.vip_sub_canceled_fail, Toast.LENGTH_SHORT).show()
        }
        return true
    }
}
