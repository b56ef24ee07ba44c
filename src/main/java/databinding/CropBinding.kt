/*
 * Inflates the crop layout into an optional parent and finds the UCropView and the action text.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talnorix.flowers.garden.R
import com.yalantis.ucrop.view.UCropView

/** The crop screen's layout (crop.xml). */
class CropBinding private constructor(val root: View) {
    val cropView: UCropView = root.requireViewById(R.id.crop_view)
    val actionView: TextView = root.requireViewById(R.id.action_view)

    companion object {
        // With attachToParent true the inflater returns the parent, so root is then the parent;
        // the lookups still work because they search its descendants.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            CropBinding(inflater.inflate(R.layout.crop, parent, attachToParent))
    }
}
