package app.listeners

import android.view.View
import app.report.ReportData
import app.util.notifyListeners
import com.talnorix.flowers.garden.SplashActivity
import com.talnorix.flowers.garden.main.module.classify.PictureTakeFragment
import pay.confirm.ConfirmDialog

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
            0 -> {
                // 清空輸入框文字並刷新
                val sc = target as ScreenController
                val et = sc.input
                if (et != null) {
                    et.text?.clear()
                    sc.refresh()
                }
            }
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
                    val supported = cm.cameraParams?.cameraInfo?.hasFlashUnit() ?: false
                    cm.flashAvailable = supported
                    if (supported) {
                        val torch = cm.cameraParams?.cameraControl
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
            else -> {
                val dlg = target as ConfirmDialog
                val click = dlg.clickListener
                // The dialog closes unless its listener returns true; with no listener it always
                // closes.
                val consumed = click?.invoke(dlg) ?: false
                if (!consumed) {
                    dlg.dismiss()
                }
            }
        }
    }
}
