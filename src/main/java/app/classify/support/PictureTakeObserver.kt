package app.classify.support

import androidx.lifecycle.Observer
import com.talnorix.flowers.garden.main.module.classify.PictureTakeFragment

/**
 * Forwards the observed pair of flags to the fragment.
 */
class PictureTakeObserver(private val fragment:PictureTakeFragment): Observer<kotlin.Pair<Boolean,Boolean>> {

    /**
     * Both flags are passed through unchanged.
     */
    override fun onChanged(state: Pair<Boolean, Boolean>) {
        fragment.updateFlashIcon(state.first, state.second)
    }

}
