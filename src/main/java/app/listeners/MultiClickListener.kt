package app.listeners

import android.view.View
import app.report.ReportData
import app.util.notifyListeners
import com.talnorix.flowers.garden.SplashActivity
import com.talnorix.flowers.garden.main.module.classify.PictureTakeFragment

/**
 * OnClickListener shared by several screens; [kind] selects which action runs on [target].
 */
class MultiClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    /**
     * Each branch casts target to the type its kind expects, so a mismatched kind and target
     * throws ClassCastException.
     */
    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                // 關閉啟動頁
                val sa = target as SplashActivity
                sa.finish()
            }
            2 -> {
                // 手電筒按鈕：有閃光燈時切換手電筒
                val frag = target as PictureTakeFragment
                val cm = frag.cameraManager
                if (cm != null) {
                    // Missing params or camera info count as no flash unit, which leaves
                    // flashAvailable false.
                    val supported = cm.camera?.cameraInfo?.hasFlashUnit() ?: false
                    cm.hasFlash = supported
                    if (supported) {
                        val torch = cm.camera?.cameraControl
                        if (torch != null) {
                            // The stored flag flips first so enableTorch receives the new state.
                            cm.isTorchOn = !cm.isTorchOn
                            torch.enableTorch(cm.isTorchOn)
                        }
                    } else {
                        // Without a flash unit the torch is always recorded as off.
                        cm.isTorchOn = false
                    }
                    cm.applyTorch()
                }
                // Reported on every click, even when the fragment has no camera manager.
                notifyListeners(ReportData("btn", "identify_flashlight_btn"), "click", 3)
            }
        }
    }
}
