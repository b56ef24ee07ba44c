package app.presentation

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.talnorix.flowers.garden.FlowerHistoryActivity
import com.talnorix.flowers.garden.ShareActivity
import com.talnorix.flowers.garden.main.module.flower.FlowerDetailActivity
import app.report.ReportData
import app.util.notifyListeners

class MultiActionClickListener(
    private val target: FragmentActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The action selects the expected host type: 0 needs ShareActivity, 1 needs
        // FlowerDetailActivity, and anything else finishes the target (the message detail page). A
        // mismatched target throws ClassCastException.
        when (action) {
            0 -> {
                // The report fires before the permission check, so it counts taps rather than
                // completed shares.
                ReportData("select_share_app", "wx").notifyListeners("other", 3)
                (target as ShareActivity).checkPermissionAndShare(target, "wx", ShareActivity.WeChatShareAction)
            }
            1 -> {
                val context: Context = target as FlowerDetailActivity
                ReportData("click_flower_calendar", "flower_calendar").notifyListeners("click", 3)
                context.startActivity(Intent(context, FlowerHistoryActivity::class.java))
            }
            else -> {
                target.finish()
            }
        }
    }
}
