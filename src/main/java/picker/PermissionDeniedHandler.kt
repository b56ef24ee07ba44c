package picker

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.request.ExplainScope
import com.talnorix.flowers.garden.picker.MediaPickerActivity
import com.umeng.umzid.R

/**
 * After a denial of the media permission, explains why the picker needs it; OK asks again.
 */
class PermissionDeniedHandler(private val worker: Any) : ExplainReasonCallback {
    override fun onExplainReason(permissionScope: ExplainScope, deniedList: List<String>) {
        // The worker is the picker that asked for the media permission.
        val context = worker as MediaPickerActivity
        val appName = context.getString(R.string.app_name)
        val title = context.getString(2131820793, appName)
        // 2131820576: R.string.ai_confirm, 2131820574: R.string.ai_cancel
        permissionScope.showRequestReasonDialog(
            deniedList,
            title,
            context.getString(2131820576),
            context.getString(2131820574)
        )
    }
}
