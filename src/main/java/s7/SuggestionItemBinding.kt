/*
 * Binds an already inflated suggestion row: bind wraps the given view and looks up its name, match
 * percent and detail texts, throwing if one is missing.
 */
package s7

import android.view.View
import android.widget.TextView
import com.talnorix.flowers.garden.R

class SuggestionItemBinding private constructor(val root: View) {
    val tvPlantName: TextView = root.requireViewById(R.id.tv_plant_name)
    val tvMatchPercent: TextView = root.requireViewById(R.id.tv_match_percent)
    val tvPlantDetail: TextView = root.requireViewById(R.id.tv_plant_detail)

    companion object {
        fun bind(view: View) = SuggestionItemBinding(view)
    }
}
