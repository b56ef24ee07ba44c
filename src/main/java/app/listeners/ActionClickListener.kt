/*
 * Runs one of three click actions chosen by kind and casts target to the type that action needs,
 * so a target of the wrong type throws ClassCastException.
 */
package app.listeners

import android.content.Intent
import android.view.View
import app.pay.AnalyticsTracker
import com.product.base.ui.AppToolBar
import com.ixrivia.pay.push.MessageListActivity
import com.ixrivia.pay.ui.AliPayActivity

/**
 * OnClickListener shared by several screens; [kind] selects which action runs on [target].
 */
class ActionClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as ActionHandler).execute()
            1 -> {
                val toolBar = target as AppToolBar
                // The event is reported only when AnalyticsTracker.report has been set.
                AnalyticsTracker.report?.invoke(
                    "click_noti_center_entrance",
                    "noti_center_entrance_click",
                    "noti_center_entrance_click",
                    2,
                )
                val ctx = toolBar.getContext()
                val intent = Intent(ctx, MessageListActivity::class.java)
                // FLAG_ACTIVITY_NEW_TASK lets the toolbar's context start the activity even when
                // that context is not an activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                ctx.startActivity(intent)
            }
            else -> {
                val activity = target as AliPayActivity
                activity.finish()
            }
        }
    }
}
