/*
 * Lays out a crop view below the classify activity's toolbar. The overlay is padded down by half
 * the toolbar height, and the crop aspect ratio is set to the screen width divided by the view
 * height left under the toolbar.
 */
package callbacks

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.talnorix.flowers.garden.main.module.classify.ClassifyActivity
import com.yalantis.ucrop.view.UCropView

class CropSetupRunnable(val kind: Int, val target: Any, val extra: Any?) : Runnable {

    override fun run() {
        when (kind) {
            else -> {
                val cropView = target as UCropView
                // extra must be the ClassifyActivity.
                val activity = extra as ClassifyActivity
                cropView.overlayView.setPadding(0, activity.binding.toolbar.height / 2, 0, 0)
                // The height is converted to float so the division keeps its fraction: a
                // 1080-pixel-wide screen, a 2000-pixel view and a 200-pixel toolbar give 1080 /
                // 1800 = 0.6.
                cropView.cropImageView.setTargetAspectRatio((screenWidth(cropView.context) / (cropView.height - activity.binding.toolbar.height).toFloat()))
            }
        }
    }

    private fun screenWidth(context: Context): Int {
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).getDefaultDisplay()
            .getMetrics(metrics)
        return metrics.widthPixels
    }

}
