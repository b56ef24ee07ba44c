/*
 * Handles clicks for two screens chosen by kind. Kind 1 closes the splash activity and kind 2
 * toggles the camera torch; any other kind does nothing.
 */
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
    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                // 關閉啟動頁
                val activity = target as SplashActivity
                activity.finish()
            }
            2 -> {
                // 手電筒按鈕：有閃光燈時切換手電筒
                val fragment = target as PictureTakeFragment
                // With no camera manager the torch is left alone, but the click is still reported
                // below.
                val manager = fragment.cameraManager
                if (manager != null) {
                    // Missing params or camera info count as no flash unit, which leaves
                    // hasFlash false.
                    val supported = manager.camera?.cameraInfo?.hasFlashUnit() ?: false
                    manager.hasFlash = supported
                    if (supported) {
                        val torch = manager.camera?.cameraControl
                        if (torch != null) {
                            // The stored flag is flipped before enableTorch, so the camera is
                            // asked for the new state.
                            manager.isTorchOn = !manager.isTorchOn
                            torch.enableTorch(manager.isTorchOn)
                        }
                    } else {
                        // Without a flash unit the torch is recorded as off. applyTorch runs in
                        // either branch.
                        manager.isTorchOn = false
                    }
                    manager.applyTorch()
                }
                notifyListeners(ReportData("btn", "identify_flashlight_btn"), "click", 3)
            }
        }
    }
}
