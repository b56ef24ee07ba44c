package app.classify.support

import com.talnorix.flowers.garden.main.module.classify.PictureTakeFragment
import s5.a_2

/**
 * Posts a delayed task to a view of the fragment's binding.
 */
class PostDelayedRunner(private val fragment:PictureTakeFragment): ()->Boolean {

    /**
     * Returns postDelayed's result, which is true when the task was queued to run after 100 ms.
     */
    override fun invoke(): Boolean {
        return fragment.getBinding().contentView.postDelayed(
            a_2(1, fragment),
            100
        )
    }
}
