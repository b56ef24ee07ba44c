/*
 * Holds one untyped target that two callbacks read as different types. The activity-result
 * callback treats it as a PictureTakeFragment and reacts to a permission request's Boolean
 * outcome, while the explain-reason callback treats it as a Context and shows the rationale
 * dialog. An instance works only for the callback whose expected type its target has.
 */
package app.tasks

import android.content.Context

import androidx.activity.result.ActivityResultCallback

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.request.ExplainScope
import com.talnorix.flowers.garden.main.module.classify.PictureTakeFragment
import com.talnorix.flowers.garden.R

 /**
  * Serves two callbacks; each casts target to the type it expects.
  */
 class FragmentCallback (val target: Any) : ExplainReasonCallback, ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
        val fragment = target as PictureTakeFragment;
        val permissionGranted = result;
        val config = fragment.config
        // The permission-request flag is cleared first, whatever the result, so it is reset even
        // when permission was denied.
        config.preferences().edit().putBoolean(config.permissionRequestKey, false).apply()
        fragment.updatePermissionHint()
        if (permissionGranted) {
            val cameraManager = fragment.cameraManager
            // The camera starts only on a grant and only if the fragment already holds a camera
            // manager.
            if (cameraManager != null) {
                cameraManager.startCamera()
            }
        }
    }

    override fun onExplainReason(scope: ExplainScope, list: List<String>) {
		val activity = target as Context

        // The app name fills the message's format argument; the confirm and cancel strings become
        // the dialog's agree and quit buttons.
        val deniedMessage = activity.getString(R.string.request_permission_message, activity.getString(R.string.app_name))
        val agreeText = activity.getString(R.string.ai_confirm)
        val quitText = activity.getString(R.string.ai_cancel)

        scope.showRequestReasonDialog(list, deniedMessage, agreeText, quitText)
    }
}
