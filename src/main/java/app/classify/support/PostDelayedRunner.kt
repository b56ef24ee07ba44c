package app.classify.support

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.talnorix.flowers.garden.main.module.classify.PictureTakeFragment

/**
 * Posts the shutter flash to a view of the fragment's binding: white for 50 ms.
 */
class PostDelayedRunner(private val fragment:PictureTakeFragment): ()->Boolean {

    /**
     * Returns postDelayed's result, which is true when the task was queued to run after 100 ms.
     */
    override fun invoke(): Boolean {
        val contentView = fragment.binding.contentView
        return contentView.postDelayed(
            {
                contentView.foreground = ColorDrawable(Color.WHITE)
                contentView.postDelayed({ contentView.foreground = null }, 50)
            },
            100
        )
    }
}
