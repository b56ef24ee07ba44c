/*
 * A transparent, undimmed dialog that shows a spinning loading indicator. Calling show schedules
 * an automatic dismiss after 30 seconds, and dismiss removes that pending call, so a dialog closed
 * early is not dismissed again later. The spin animation starts when the dialog attaches to a
 * window and is cleared when it detaches.
 */
package app.picker.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.fragment.app.FragmentActivity
import app.dialog.AiLoadingDialog
import com.talnorix.flowers.garden.R
import databinding.LoadingBinding

class LoadingDialog(context: FragmentActivity) : AiLoadingDialog(context) {

    private val viewBinding by lazy {
        LoadingBinding.inflate(layoutInflater)
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first touches it, which is
     * show, and throws if that thread has no looper.
     */
    private val handler by lazy { Handler() }

    private val loadingAnim by lazy {
        val animation = AnimationUtils.loadAnimation(context, R.anim.rotate_loading)
        animation.interpolator = LinearInterpolator()
        animation
    }

    init {
        setContentView(viewBinding.root)

        // The light status bar flag exists only from API level 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A dim amount of zero leaves the screen behind the dialog unshaded.
        window?.attributes?.dimAmount = 0.0f
    }

    override fun show() {
        super.show()
        handler.postDelayed(hideRunnable, 30_000L)
    }

    override fun dismiss() {
        super.dismiss()
        handler.removeCallbacks(hideRunnable)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewBinding.loadingPre.startAnimation(loadingAnim)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewBinding.loadingPre.clearAnimation()
    }

    // Closes the dialog when the timeout posted in show() fires
    private val hideRunnable = Runnable {
        dismiss()
    }
}
