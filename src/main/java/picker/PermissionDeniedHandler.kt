package picker

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.request.ExplainScope
import com.talnorix.flowers.garden.picker.MediaPickerActivity
import com.umeng.umzid.R

/**
 * After a denial of the media permission, explains why the picker needs it; OK asks again.
 */
class PermissionDeniedHandler(private val owner: Any) : ExplainReasonCallback {
    override fun onExplainReason(permissionScope: ExplainScope, deniedList: List<String>) {
        // The owner is the picker that asked for the media permission.
        val context = owner as MediaPickerActivity
        val appName = context.getString(R.string.app_name)
        val title = context.getString(R.string.picture_permission, appName)
        permissionScope.showRequestReasonDialog(
            deniedList,
            title,
            context.getString(R.string.ai_confirm),
            context.getString(R.string.ai_cancel)
        )
    }
}
