/*
 * On click, reports a share-app selection tagged "qq", then passes the same tag and QqShareAction
 * to the activity's permission-checked share.
 */
package app.presentation

import android.view.View
import com.talnorix.flowers.garden.ShareActivity
import app.report.ReportData
import app.util.notifyListeners

class ShareQqClickListener(private val activity: ShareActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        ReportData("select_share_app", "qq").notifyListeners("other", 3)
        activity.checkPermissionAndShare(activity, "qq", ShareActivity.QqShareAction)
    }
}
