/*
 * Continues a share once the permission result arrives. If every permission is granted, the
 * activity shares using the source and operation. Otherwise a failure event is reported.
 */
package app.presentation

import android.content.Context
import permission.PermissionCallback
import app.report.ReportData
import app.util.notifyListeners
import com.talnorix.flowers.garden.ShareActivity

internal class SharePermissionCallback(
    private val activity: ShareActivity,
    private val context: Context,
    val source: String,
    val operation: Context.(String) -> Unit,
) : PermissionCallback {
    override fun onPermissionResult(
        isAllGranted: Boolean,
        grantedList: ArrayList<String>,
        deniedList: ArrayList<String>,
    ) {
        if (isAllGranted) {
            activity.shareBitmapUri(context, source, operation)
        } else {
            // The label joins the source and "No_Permission" with a hyphen, so source "feed" gives
            // "feed-No_Permission".
            ReportData("select_share_app_fail", "$source-No_Permission").notifyListeners("fail")
        }
    }
}
