/*
 * Inflates the plant layout without a parent and binds its list and its empty-state stub.
 * requireViewById throws at once if either id is missing.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import androidx.recyclerview.widget.RecyclerView
import com.talnorix.flowers.garden.R

class PlantBinding private constructor(val root: View) {
    val recyclerView: RecyclerView = root.requireViewById(R.id.recycler_view)
    /**
     * This is still a ViewStub here, and the empty view exists only after a caller inflates it.
     */
    val emptyStub: ViewStub = root.requireViewById(R.id.empty_stub)

    companion object {
        fun inflate(inflater: LayoutInflater) = PlantBinding(inflater.inflate(R.layout.plant, null, false))
    }
}
