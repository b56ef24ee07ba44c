/*
 * Handles clicks with one listener whose behaviour depends on type. Case 0 opens WebViewActivity
 * with the plant page's baikeUrl and title, then reports the click. Case 1 switches the camera
 * lens and restarts the camera. Any other type dismisses the dialog.
 */
package clicks

import android.app.Dialog
import android.content.Intent
import android.view.View
import com.talnorix.flowers.garden.identyresult.PlantDescriptionActivity
import com.talnorix.flowers.garden.main.module.classify.PictureTakeFragment
import com.product.base.ui.WebViewActivity
import app.report.ReportData
import app.util.notifyListeners

/**
 * type picks the action and the required act type: 0 PlantDescriptionActivity, 1
 * PictureTakeFragment, anything else a pay dialog; a mismatch throws ClassCastException.
 */
class ActionClickListener(private val act: View.OnCreateContextMenuListener, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(type){
            0 -> (act as PlantDescriptionActivity).apply {
                val intent = Intent(act, WebViewActivity::class.java)
                intent.putExtra("url", act.baikeUrl)
                // The title is copied from the extras of the intent that started the description
                // activity.
                intent.putExtra("title_string", act.intent.getStringExtra("extra_plantTitle"))
                intent.putExtra("enable_js", true)
                intent.putExtra("enable_client", true)
                intent.putExtra("extra_source", "history")
                act.startActivity(intent)
                notifyListeners(ReportData("btn", "identify_detail_v_det_btn"), "click", 3)
            }
            1 -> (act as PictureTakeFragment).apply {
                act.cameraManager?.let { manager ->
                    // Toggle between the two lens facings
                    manager.lensFacing = if (manager.lensFacing != 0) 0 else 1
                    // Read while the old camera is still held, before releaseCamera; a null camera
                    // or cameraInfo gives false.
                    manager.hasFlash = manager.camera?.cameraInfo?.hasFlashUnit() ?: false
                    // Release must come before start so the camera reopens with the new
                    // lensFacing, e.g. 1 becomes 0 and 0 or 2 become 1.
                    manager.releaseCamera()
                    manager.startCamera()
                }
                // Reported even when cameraManager is null and no switch took place.
                notifyListeners(ReportData("btn", "identify_switch_camera_btn"), "click", 3)
            }
            else -> (act as Dialog).dismiss()
        }
    }
}
