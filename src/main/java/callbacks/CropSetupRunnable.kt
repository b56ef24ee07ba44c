package callbacks

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.camera.core.l_2
import androidx.camera.core.o_2
import androidx.camera.view.PreviewView
import com.talnorix.flowers.garden.main.module.classify.ClassifyActivity
import com.yalantis.ucrop.view.UCropView
import kotlin.jvm.internal.Ref

class CropSetupRunnable(val kind: Int, val target: Any, val extra: Any?) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val handler = target as l_2
                val component = extra as l_2?
                handler.a()
                // extra may be null, in which case only the handler's a() runs.
                component?.a()
            }
            1 -> {
                (target as PreviewView.a).`this$0`.k.a(extra as o_2)
            }
            else -> {
                val cropView = target as UCropView
                // extra is a Ref whose element must be a ClassifyActivity.
                val activity = extra as Ref.ObjectRef<*>
                // The overlay is shifted down by half the toolbar height.
                cropView.overlayView.setPadding(0, (activity.element as ClassifyActivity).binding.toolbar.height / 2, 0, 0)
                // Ratio is screen width over the view height minus the toolbar, e.g. 1080 / (1800
                // - 200) = 0.675.
                cropView.cropImageView.setTargetAspectRatio((screenWidth(cropView.context) / (cropView.height - (activity.element as ClassifyActivity).binding.toolbar.height).toFloat()))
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
