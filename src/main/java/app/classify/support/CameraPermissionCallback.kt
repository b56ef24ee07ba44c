/*
 * Handles a camera permission result: refreshes the fragment's hint, starts its camera if the
 * permission is held, and otherwise opens this app's settings page once Android stops offering a
 * rationale.
 */
package app.classify.support

import android.Manifest
import android.content.Intent
import android.content.ContextWrapper
import android.net.Uri
import com.permissionx.guolindev.callback.RequestCallback
import com.talnorix.flowers.garden.App
import com.talnorix.flowers.garden.camera.CameraPermissions
import com.talnorix.flowers.garden.main.module.classify.PictureTakeFragment

/**
 * Handles the camera permission result: starts the camera when granted, otherwise opens the
 * app's settings page unless a permission rationale should be shown.
 */
class CameraPermissionCallback(private val fragment:PictureTakeFragment,private val context: ContextWrapper): RequestCallback {
    override fun onResult(
        allGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
        fragment.updatePermissionHint()
        // Checks the live permission state rather than relying on allGranted.
        if (CameraPermissions.hasPermission(context)) {
            fragment.cameraManager?.startCamera()
            return
        }

        //没有权限，不再提示，跳转到设置界面
        val showRationale = fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
        // No rationale after a denial typically means the prompt is blocked, so only the settings
        // page can grant it.
        if (!showRationale) {
            val appContext = App.instance
            val intent = Intent()
            // Required because the activity is started from the application context, not from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", appContext.packageName, null)
            appContext.startActivity(intent)
        }
    }
}
