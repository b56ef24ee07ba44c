/*
 * Shows a mixed list of RadioItem and ActionItem rows in one layout that has a title and a switch.
 * Each bind resets the switch listener, fills the title, shows or hides the switch and installs a
 * row click handler. The callbacks receive the holder's position at the moment of the click.
 */
package settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talnorix.flowers.garden.R

/**
 * The settings list: a [RadioItem] shows its switch, an [ActionItem] acts on a tap of its row.
 */
class SettingsAdapter(private val items: MutableList<Any>) : RecyclerView.Adapter<SettingsAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.requireViewById(R.id.settings_title)
        val switch: Switch = view.requireViewById(R.id.settings_switch)
    }

    /**
     * Every item uses the same row layout, so the adapter has a single view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_settings, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Cleared first, so showing the stored state does not count as a change.
        holder.switch.setOnCheckedChangeListener(null)
        when (val item = items[position]) {
            is RadioItem -> {
                holder.title.text = item.title
                holder.switch.visibility = View.VISIBLE
                holder.switch.isChecked = item.checked
                // bindingAdapterPosition is read when the switch changes, so the position stays
                // current even after rows move.
                holder.switch.setOnCheckedChangeListener { _, checked ->
                    item.onChange(holder.bindingAdapterPosition, checked)
                }
                // A tap anywhere on the row toggles the switch, which fires the listener above
                // just as a direct switch tap does.
                holder.itemView.setOnClickListener { holder.switch.toggle() }
            }
            is ActionItem -> {
                holder.title.text = item.title
                holder.switch.visibility = View.GONE
                holder.itemView.setOnClickListener { item.onClick(holder.bindingAdapterPosition, item) }
            }
        }
    }
}
