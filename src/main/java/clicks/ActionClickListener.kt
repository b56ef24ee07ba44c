package clicks

import android.view.View
import com.talnorix.flowers.garden.main.module.classify.PictureTakeFragment
import app.report.ReportData
import app.util.notifyListeners

/**
 * type picks the action and the required act type: 1 PictureTakeFragment; a mismatch throws
 * ClassCastException.
 */
class ActionClickListener(private val act: View.OnCreateContextMenuListener, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(type){
            1 -> (act as PictureTakeFragment).apply {
                act.cameraManager?.let { manager ->
                    // Toggle between the two lens facings
                    manager.lensFacing = if (manager.lensFacing != 0) 0 else 1
                    // False when no camera is open.
                    manager.hasFlash = manager.camera?.cameraInfo?.hasFlashUnit() ?: false
                    // Release before restart so the new facing takes effect.
                    manager.releaseCamera()
                    manager.startCamera()
                }
                notifyListeners(ReportData("btn", "identify_switch_camera_btn"), "click", 3)
            }
        }
    }
}
