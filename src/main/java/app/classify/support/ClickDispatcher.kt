package app.classify.support

import android.content.ContextWrapper
import android.view.View
import com.talnorix.flowers.garden.camera.CameraPermissions
import com.talnorix.flowers.garden.main.module.classify.PictureTakeFragment
import permission.PermissionRequester

/**
 * Type 0 expects a PictureTakeFragment as target; a mismatch fails at the cast.
 */
class ClickDispatcher(private val target: View.OnCreateContextMenuListener, private val type:Int):View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> handleCameraClick()
        }
    }

    /**
     * Requests the camera permission when it is not granted yet.
     */
    private fun handleCameraClick() {
        val fragment = (target as PictureTakeFragment)
        val context = fragment.context
        // Nothing happens when the fragment has no context or the permission is already granted.
        if (context == null || CameraPermissions.hasPermission(context)) return

        //没有权限，先获取权限
        val request = PermissionRequester(fragment)
            .createRequest(CameraPermissions.requiredPermissions.toList())
        request.request(CameraPermissionCallback(fragment,context as ContextWrapper))
    }
}
