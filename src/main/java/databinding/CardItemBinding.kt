/*
 * Wraps an already inflated card: bind casts the view to ConstraintLayout, throwing
 * ClassCastException for any other type, then finds the image and name.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talnorix.flowers.garden.R

class CardItemBinding private constructor(val root: ConstraintLayout) {
    val image: ImageView = root.requireViewById(R.id.image)
    val nameText: TextView = root.requireViewById(R.id.name_text)

    companion object {
        fun bind(view: View) = CardItemBinding(view as ConstraintLayout)
    }
}
