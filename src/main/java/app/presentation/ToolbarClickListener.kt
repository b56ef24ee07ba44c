/*
 * One listener serves two roles chosen by action. Action 0 reports a "more" share selection and
 * starts the system share on a ShareActivity target. Any other value makes it act as a toolbar
 * back button.
 */
package app.presentation

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import com.talnorix.flowers.garden.ShareActivity
import com.product.base.ui.AppToolBar
import app.report.ReportData
import app.util.notifyListeners

class ToolbarClickListener(
    private val target: KeyEvent.Callback,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val activity = target as ShareActivity
                ReportData("select_share_app", "more").notifyListeners("other", 3)
                activity.checkPermissionAndShare(activity, "more", ShareActivity.SystemShareAction(activity))
            }
            else -> {
                // For any non-zero action the target must be an AppToolBar, or this cast throws.
                val toolbar = target as AppToolBar
                val backClickListener = toolbar.backListener
                // A custom back listener takes precedence. Without one, the toolbar's context is
                // finished only if it is an Activity; otherwise the click does nothing.
                if (backClickListener != null) {
                    backClickListener.invoke(v)
                } else {
                    (toolbar.context as? Activity)?.finish()
                }
            }
        }
    }
}
