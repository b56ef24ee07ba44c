package app.tasks

import android.hardware.camera2.CaptureRequest

import androidx.activity.result.ActivityResultCallback

import callbacks.TorchControl
import cameraconfig.ImplConfig
import cameraimpl.CaptureConfig
import cameraimpl.FixedOptions
import cameraimpl.MutableOptions
import com.talnorix.flowers.garden.ShareActivity
import com.talnorix.flowers.garden.main.module.classify.PictureTakeFragment
import com.umeng.umzid.R
import concurrent.FutureAdapter
import permissions.PermissionHandler
import permissionui.PermissionScope

import java.util.ArrayList
import java.util.Collections

 /**
  * Serves three callbacks; each casts target to the type it expects.
  */
 class FragmentCallback (val target: Any) : FutureAdapter.ActionHandler, PermissionHandler, ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
        val fragment = target as PictureTakeFragment;
        val permissionGranted = result;
        val config = fragment.config
        // The request flag is reset to false whether or not permission was granted, before the
        // hint is refreshed.
        config.preferences().edit().putBoolean(config.permissionRequestKey, false).apply()
        fragment.updatePermissionHint()
        if (permissionGranted) {
            val cameraManager = fragment.cameraManager
            // The camera starts only when permission was granted and a manager exists.
            if (cameraManager != null) {
                cameraManager.start()
            }
        }
    }

    override fun onDenied(d_: PermissionScope, list: ArrayList<String>) {
		val activity: ShareActivity = target as ShareActivity

        val deniedMessage = activity.getString(2131820808, activity.getString(R.string.app_name))
        val agreeText = activity.getString(2131820576)
        val quitText = activity.getString(2131820574)

        d_.showReasonDialog(list, deniedMessage, agreeText, quitText)
    }

    override fun attach(completer: FutureAdapter.CompletionCallback): Any {
        val task = target as CapturePipeline.AePreCaptureTask
        val session2 = task.cameraControl.focusControl
        val aePrecaptureCompleter: FutureAdapter.CompletionCallback = completer

        // An inactive control fails the completer at once and sends no request.
        if (!session2.isActive) {
            aePrecaptureCompleter.fail(TorchControl.OperationCanceledException("Camera is not active."))
        } else {

            val builder: CaptureConfig.Builder = CaptureConfig.Builder()
            builder.templateType = session2.template
            builder.useRepeatingSurface = true

            val aePrecaptureStartConfigBuilder: MutableOptions = MutableOptions.create()
            aePrecaptureStartConfigBuilder.insertOption(
                    ImplConfig.optionFor(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER),
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START)
            builder.addImplementationOptions(ImplConfig(FixedOptions.from(aePrecaptureStartConfigBuilder)))
            // The completer is finished by this capture callback, not here.
            builder.addCaptureCallback(CompleterCaptureCallback(aePrecaptureCompleter))

            session2.cameraControl.submitCaptureRequests(Collections.singletonList(builder.build()))
        }

        // Marked triggered even when the camera was inactive and the completer already failed.
        task.aeState.triggered = true;
        return "AePreCapture"
    }
}
