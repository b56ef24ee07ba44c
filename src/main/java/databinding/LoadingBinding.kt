/*
 * Inflates the loading layout with no parent and finds its one image view when the binding is
 * built.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.talnorix.flowers.garden.R

class LoadingBinding private constructor(val root: View) {
    val loadingPre: ImageView = root.requireViewById(R.id.loading_pre)

    companion object {
        fun inflate(inflater: LayoutInflater) = LoadingBinding(inflater.inflate(R.layout.loading, null, false))
    }
}
