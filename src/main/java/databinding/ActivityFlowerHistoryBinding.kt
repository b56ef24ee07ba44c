/*
 * Inflates the flower history screen with no parent and finds its toolbar, list and empty-state
 * stub by id at construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import androidx.recyclerview.widget.RecyclerView
import com.product.base.ui.AppToolBar
import com.talnorix.flowers.garden.R

class ActivityFlowerHistoryBinding private constructor(val root: View) {
    val toolbar: AppToolBar = root.requireViewById(R.id.toolbar)
    val recyclerView: RecyclerView = root.requireViewById(R.id.recycler_view)
    /**
     * The stub's own layout is inflated only when a caller inflates it or makes it visible.
     */
    val emptyStub: ViewStub = root.requireViewById(R.id.empty_stub)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityFlowerHistoryBinding(inflater.inflate(R.layout.activity_flower_history, null, false))
    }
}
