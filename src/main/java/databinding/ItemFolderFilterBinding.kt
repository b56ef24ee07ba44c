/*
 * Inflates one folder-filter row into an optional parent and finds its name text and selected
 * icon.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talnorix.flowers.garden.R

class ItemFolderFilterBinding private constructor(val root: View) {
    val tvName: TextView = root.requireViewById(R.id.tv_name)
    val ivSelected: ImageView = root.requireViewById(R.id.iv_selected)

    companion object {
        // Passing attach as true makes the inflater return parent, so root would be the parent,
        // not the row.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemFolderFilterBinding(inflater.inflate(R.layout.item_folder_filter, parent, attach))
    }
}
