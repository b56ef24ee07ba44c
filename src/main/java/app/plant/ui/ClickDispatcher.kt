/*
 * Runs one of three click actions chosen by type. 0 reports a click from an AppToolBar and opens
 * settings, 1 goes back in a SubInfoActivity, and any other value asks a SubManagerActivity to
 * confirm a cancellation. The target must match its type or the cast throws ClassCastException.
 */
package app.plant.ui

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import app.report.ReportData
import app.util.notifyListeners
import com.talnorix.flowers.garden.main.SettingsActivity
import com.product.base.ui.AppToolBar
import com.tools.pay.ui.SubInfoActivity
import com.ixrivia.pay.R
import com.ixrivia.pay.ui.SubManagerActivity
import pay.confirm.ConfirmDialog
import pay.manage.CancelSubscriptionListener

class ClickDispatcher(
    private val target: KeyEvent.Callback,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val toolbar = target as AppToolBar
                notifyListeners(ReportData("more", "more"), "click", 3)
                // The settings screen is started from the toolbar's own context, after the click
                // report above.
                toolbar.context.startActivity(Intent(toolbar.context, SettingsActivity::class.java))
            }
            1 -> {
                val activity = target as SubInfoActivity
                activity.onBackPressed()
            }
            else -> {
                val activity = target as SubManagerActivity
                ConfirmDialog(activity).apply {
                    setMessage(R.string.vip_sub_canceled_message)
                    setCancelText(R.string.vip_let_me_think_again)
                    setOkText(R.string.vip_confirm_cancel)
                    // The dialog's confirm handling goes through this interceptor, which is built
                    // with the same activity.
                    interceptor = CancelSubscriptionListener(activity)
                }.show()
            }
        }
    }
}
