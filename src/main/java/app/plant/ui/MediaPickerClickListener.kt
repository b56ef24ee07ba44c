/*
 * Routes a click to one of three actions picked by the integer kind, casting the stored target to
 * the type that action needs. Kind 0 loads plant helps through the fragment's view model, kind 1
 * opens the media picker from the picture-taking screen, and any other kind dismisses a confirm
 * dialog. If the target has the wrong type for its kind, the cast throws a ClassCastException when
 * the click happens.
 */
package app.plant.ui

import android.content.Intent
import android.view.View
import androidx.lifecycle.viewModelScope
import app.classify.support.NoOpLambda
import app.classify.support.PictureResultCallback
import app.report.ReportData
import app.util.notifyListeners
import com.talnorix.flowers.garden.main.MainActivity
import com.talnorix.flowers.garden.main.module.classify.PictureTakeFragment
import com.talnorix.flowers.garden.picker.MediaPickerActivity
import com.talnorix.flowers.garden.picker.PickerConfig
import kotlinx.coroutines.launch
import pay.confirm.ConfirmDialog

class MediaPickerClickListener(val target: View.OnCreateContextMenuListener, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val fragment = target as PlantFragment
                val vm = fragment.viewModel
                // The load runs in viewModelScope, so it does not block the click and is cancelled
                // when the view model is cleared.
                vm.viewModelScope.launch {
                    vm.loadPlantHelps()
                }
            }
            1 -> {
                val pictureTakeFragment = target as PictureTakeFragment
                // The current torch state is passed on before the camera screen is left, and a
                // missing camera manager counts as torch off.
                pictureTakeFragment.updateFlashIcon(false, pictureTakeFragment.cameraManager?.isTorchOn ?: false)
                val context = v.context
                // The picker settings are shared static fields on PickerConfig, so each one is set
                // here and none is left over from an earlier launch.
                PickerConfig.maxSelection = -1
                PickerConfig.mode = 1
                PickerConfig.spanCount = 1
                PickerConfig.showCamera = true
                PickerConfig.selectionCallback = null
                PickerConfig.targetActivity = MainActivity::class.java
                PickerConfig.allowVideo = false
                PickerConfig.enableCrop = false
                // The result callback wraps the picture fragment, so picked images go back to it.
                PickerConfig.selectionCallback = PictureResultCallback(pictureTakeFragment)
                PickerConfig.onResumeCallback = NoOpLambda.INSTANCE
                // MediaPickerActivity reads its callbacks from its own static fields, so they are
                // copied there before startActivity is called.
                MediaPickerActivity.selectionCallback = PickerConfig.selectionCallback
                MediaPickerActivity.onResumeCallback = PickerConfig.onResumeCallback
                val intent = Intent(context, MediaPickerActivity::class.java).apply {
                    // The intent carries a snapshot of the settings as a Params object, and its
                    // seventh argument is fixed to false here instead of being read from
                    // PickerConfig.
                    putExtra(
                        "extra_picker_param", PickerConfig.Params(
                            PickerConfig.maxSelection,
                            PickerConfig.mode,
                            PickerConfig.spanCount,
                            PickerConfig.enableCrop,
                            PickerConfig.allowVideo,
                            PickerConfig.showCamera,
                            false,
                            PickerConfig.targetActivity
                        )
                    )
                    putExtra("extra_source", "identify_page")
                }
                context.startActivity(intent)
                // The click is reported only after the activity has been started.
                notifyListeners(ReportData("btn", "identify_img_picker_btn"), "click")
            }
            else -> {
                val dialog = target as ConfirmDialog
                dialog.dismiss()
            }
        }
    }
}
