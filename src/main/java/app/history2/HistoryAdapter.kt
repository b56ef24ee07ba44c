/*
 * Shows history entries in a RecyclerView as two kinds of rows: month title rows and image cards.
 * getItemViewType picks the row kind from each item's isTitle flag, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder hands the item and click callback to the holder's
 * bind. Card taps go through ItemClickListener, which decides whether to pass the item on. The
 * adapter only reads items and never adds to it or signals changes itself.
 */
package app.history2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.product.base.ui.FontTextView
import com.talnorix.flowers.garden.R
import java.text.SimpleDateFormat
import databinding.CardItemBinding
import databinding.TextItemBinding

class HistoryAdapter(
    private val onItemClick: HistoryClickCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list is created on first access.
     */
    val items by lazy(ArrayListFactory.instance)

    // 1: month title row, 2: history card
    override fun getItemViewType(position: Int) =
        if (items[position].isTitle) 1 else 2

    /**
     * The cast holds because both holder types made in onCreateViewHolder extend
     * BaseHistoryHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseHistoryHolder).bind(items[position], onItemClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 1 gets the text layout, and the cast needs that layout's root view to be a
        // FontTextView.
        return if (viewType == 1) {
            TextHistoryHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.text_item, parent, false) as FontTextView
            )
        } else {
            CardHistoryHolder(
                CardItemBinding.bind(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.card_item,
                        parent,
                        false
                    )
                ).root
            )
        }
    }

    override fun getItemCount() = items.size

    abstract class BaseHistoryHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        abstract fun bind(
            historyInfo: HistoryInfo,
            callback: ((HistoryInfo) -> Unit)?
        )
    }

    class CardHistoryHolder(itemView: ConstraintLayout) :
        BaseHistoryHolder(itemView) {
        val binding = CardItemBinding.bind(itemView)
        val root = itemView
        /**
         * Refreshed on every bind, so a recycled holder always reports the position of the item it
         * currently shows.
         */
        var indexInGroup = 0

        override fun bind(
            historyInfo: HistoryInfo,
            callback: ((HistoryInfo) -> Unit)?
        ) {
            indexInGroup = historyInfo.position
            // With disk caching off, the image at imgPath is loaded again each time the card is
            // bound rather than served from Glide's disk cache.
            Glide.with(root)
                .load(historyInfo.imgPath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(binding.image)
            binding.nameText.text = historyInfo.name
            // A new listener is set on each bind, so a recycled card's tap carries the item it now
            // shows, not the earlier one.
            binding.root.setOnClickListener(
                ItemClickListener(
                    historyInfo,
                    this,
                    callback
                )
            )
        }
    }

    class TextHistoryHolder(itemView: FontTextView) : BaseHistoryHolder(itemView) {
        val binding = TextItemBinding(itemView, itemView)
        /**
         * Title rows take no clicks, so the callback is ignored here.
         */
        override fun bind(
            historyInfo: HistoryInfo,
            callback: ((HistoryInfo) -> Unit)?
        ) {
            // The stored date is read in year-dash-month form and shown in the year/month pattern;
            // a date that does not match makes parse throw.
            binding.dateText.text = SimpleDateFormat("yyyy年M月")
                .format(SimpleDateFormat("yyyy-M").parse(historyInfo.date))
        }
    }
}
