/*
 * Shows a RecyclerView list of FlowerDetailState entries as a mix of month headers and day rows.
 * Callers fill the items list, and the adapter reads it by position. getItemViewType picks the
 * view type from isMonthHeader, which chooses both the holder class and the layout. Day rows look
 * up their views by hand, load the image with Glide, format the date and attach a
 * CalendarDayClickListener, while headers show only year and month.
 */
package com.talnorix.flowers.garden

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talnorix.flowers.garden.main.network.response.FlowerDetail
import androidx.viewbinding.ViewBindings
import databinding.CalendarDayBinding
import java.util.Calendar
import kotlin.jvm.internal.Ref
import app.presentation.CalendarDayClickListener
import app.presentation.FlowerDetailState

class CalendarAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list read by position in every adapter callback, with getItemCount reporting its
     * size, so changes must go to this same list instance.
     */
    val items by lazy { mutableListOf<FlowerDetailState>() }

    /**
     * Header states render as month headers (type 0); all others render as day rows (type 1).
     */
    override fun getItemViewType(position: Int): Int {
        val state = items[position]
        return if (!state.isMonthHeader) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 (header) inflates the month layout; any other value gets the day layout.
        return if (viewType == 0) {
            MonthViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.calendar_item_month, parent, false)
            )
        } else {
            DayViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.calendar_item_day, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        // column is 1 exactly when the item's isLeftColumn flag is false.
        if (holder !is MonthViewHolder) {
            (holder as DayViewHolder).column = if (!items[position].isLeftColumn) 1 else 0
            // The detail is wrapped in a Ref.ObjectRef so that the click listener receives the
            // same holder object alongside the binding.
            val entry = Ref.ObjectRef<FlowerDetail>()
            entry.element = items[position].detail
            // Id of the first view that could not be found, reported if binding fails
            var missingId = R.id.pic
            // Views are looked up in the order pic, time, title, and missingId advances before
            // each lookup; for example, if pic and time exist but title does not, the message
            // names R.id.title.
            val icon = ViewBindings.findChildViewById(itemView, R.id.pic) as ImageView?
            if (icon != null) {
                missingId = R.id.time
                val dateText = ViewBindings.findChildViewById(itemView, R.id.time) as TextView?
                if (dateText != null) {
                    missingId = R.id.title
                    val nameText = ViewBindings.findChildViewById(itemView, R.id.title) as TextView?
                    if (nameText != null) {
                        // Assumes the day layout root is a ConstraintLayout; any other root throws
                        // ClassCastException.
                        val root = itemView as ConstraintLayout
                        val binding = CalendarDayBinding(icon, dateText, nameText, root)
                        Glide.with(itemView).load(entry.element.imageUrl).into(icon)
                        nameText.text = entry.element.name
                        // datetime is treated as epoch milliseconds in the device's default time
                        // zone.
                        val cal = Calendar.getInstance().apply { this.timeInMillis = entry.element.datetime }
                        // Calendar.MONTH is zero-based, hence the +1; there is no zero padding, so
                        // 5 March 2023 shows as "2023.3.5".
                        dateText.text = "${cal.get(Calendar.YEAR)}.${cal.get(Calendar.MONTH) + 1}.${cal.get(Calendar.DAY_OF_MONTH)}"
                        root.setOnClickListener(CalendarDayClickListener(binding, entry))
                        return
                    }
                }
            }
            // Reached only when one of the three lookups returned null.
            throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
        }
        val monthText = ViewBindings.findChildViewById(itemView, R.id.month) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + itemView.resources.getResourceName(R.id.month)
            )
        itemView as LinearLayoutCompat
        val calendar = Calendar.getInstance().apply { timeInMillis = items[position].detail.datetime }
        // Header text takes the form year年month月, e.g. a datetime in January 2024 gives "2024年1月".
        monthText.text = "${calendar.get(Calendar.YEAR)}年${calendar.get(Calendar.MONTH) + 1}月"
    }

    override fun getItemCount(): Int = items.size

    class MonthViewHolder(
        item: View
    ) : RecyclerView.ViewHolder(item)

    class DayViewHolder(
        item: View
    ) : RecyclerView.ViewHolder(item) {
        /**
         * Set on each bind: 0 for a left-column item, 1 otherwise.
         */
        var column = 0
    }
}
