/*
 * PermissionX hook for the share screen. It builds the reason text with the app name inserted and
 * shows the library's reason dialog for the denied permissions only.
 */
package callback

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.request.ExplainScope
import com.talnorix.flowers.garden.R
import com.talnorix.flowers.garden.ShareActivity

/**
 * After a denial of the storage permissions, explains in a dialog why the share card needs them;
 * its OK asks again.
 */
class PermissionExplainCallback(private val activity: ShareActivity) : ExplainReasonCallback {
    override fun onExplainReason(scope: ExplainScope, deniedList: List<String>) {
        val message = activity.getString(R.string.share_permission_reason, activity.getString(R.string.app_name))
        // The buttons use the platform's OK and Cancel strings, so they follow the device
        // language.
        scope.showRequestReasonDialog(
            deniedList,
            message,
            activity.getString(android.R.string.ok),
            activity.getString(android.R.string.cancel)
        )
    }
}
