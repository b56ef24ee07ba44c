/*
 * Inflates the plant list screen with no parent and finds its toolbar and RecyclerView by id at
 * construction; no adapter is set here.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.product.base.ui.AppToolBar
import com.talnorix.flowers.garden.R

class PlantActivityBinding private constructor(val root: View) {
    val toolbar: AppToolBar = root.requireViewById(R.id.toolbar)
    val list: RecyclerView = root.requireViewById(R.id.list)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            PlantActivityBinding(inflater.inflate(R.layout.plant_activity, null, false))
    }
}
