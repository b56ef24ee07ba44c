/*
 * Wraps an already inflated product item and finds its price, cycle and renewal texts and
 * tehui_group by id at construction; bind does not inflate.
 */
package itembinding

import android.view.View
import android.widget.TextView
import com.talnorix.flowers.garden.R

class LayoutProductItemBinding private constructor(val root: View) {
    val priceText: TextView = root.requireViewById(R.id.price_text)
    val cycleDesc: TextView = root.requireViewById(R.id.cycle_desc)
    val renewalDesc: TextView = root.requireViewById(R.id.renewal_desc)
    val tehuiGroup: View = root.requireViewById(R.id.tehui_group)

    companion object {
        fun bind(view: View) = LayoutProductItemBinding(view)
    }
}
