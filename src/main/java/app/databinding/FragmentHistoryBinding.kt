/*
 * Inflates the history layout without a parent and looks up its empty group and its list once.
 * requireViewById throws at once if either id is missing from the layout.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talnorix.flowers.garden.R

class FragmentHistoryBinding private constructor(val root: View) {
    val emptyGroup: View = root.requireViewById(R.id.empty_group)
    val recyclerView: RecyclerView = root.requireViewById(R.id.recycler_view)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            FragmentHistoryBinding(inflater.inflate(R.layout.fragment_history, null, false))
    }
}
