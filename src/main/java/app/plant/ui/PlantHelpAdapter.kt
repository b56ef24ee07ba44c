/*
 * Feeds a RecyclerView with two fixed entry cards followed by one card per article. Positions 0
 * and 1 use the identify layout, and every later position p shows articles[p - 2]. Setting
 * articles does not notify the view by itself, so callers refresh the adapter after assigning it.
 * Article clicks report the article id through onItemClick. Each entry image gets a
 * PlantHelpClickListener carrying its index and this adapter.
 */
package app.plant.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.talnorix.flowers.garden.R
import com.talnorix.flowers.garden.main.network.response.PlantHelpResponse
import com.product.base.ui.RoundImageView

class PlantHelpAdapter(
    val onItemClick: (articleId: Long) -> Unit,
    val onIdentifyClick: () -> Unit,
    val onFlowerClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_IDENTIFY = 0
        private const val VIEW_TYPE_ITEM = 1
    }

    var articles: List<PlantHelpResponse.Article> = emptyList()

    override fun getItemCount(): Int {
        // The extra 2 is for the entry cards, so an empty list still gives a count of 2 and both
        // entry cards show.
        return articles.size + 2
    }

    // 前两个位置是入口卡片，其后是文章
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0, 1 -> VIEW_TYPE_IDENTIFY
            else -> VIEW_TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_IDENTIFY) {
            val layoutView = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_holder_plant_help_identify, parent, false)
            IdentifyViewHolder(layoutView)
        } else {
            val layoutView = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_holder_plant_help, parent, false)
            HelpViewHolder(layoutView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HelpViewHolder) {
            holder.apply {
                // requireViewById throws if the layout lacks one of these ids, and the cast below
                // fails unless the layout's root is a CardView.
                val title = itemView.requireViewById<TextView>(R.id.tvTitle)
                val image = itemView.requireViewById<RoundImageView>(R.id.roundImageView)
                val description = itemView.requireViewById<TextView>(R.id.tvDescription)
                val root = itemView as CardView

                // Offset by the two entry cards: position 2 reads articles[0], and position 5
                // reads articles[3].
                val data = articles[position - 2]
                description.text = data.summary
                title.text = data.title
                Glide.with(root)
                    .load(data.cover)
                    .into(image)

                // The lambda captures this bind's data, so a recycled holder reports the article
                // it currently shows.
                root.setOnClickListener {
                    onItemClick.invoke(data.id)
                }
            }
        } else {
            holder.apply {
                val photoIcon = itemView.requireViewById<TextView>(R.id.tv_photo_icon)
                val tvPhoto = itemView.requireViewById<TextView>(R.id.tv_photo)
                val rlPhoto = itemView.requireViewById<ImageView>(R.id.rl_photo)
                val root = itemView as ConstraintLayout

                // Only positions 0 and 1 reach this branch. Position 0 gets gl_b_bg with index 0,
                // and position 1 gets gl_b_bg_2 with index 1.
                if (position == 0) {
                    rlPhoto.setImageResource(R.drawable.gl_b_bg)
                    rlPhoto.setOnClickListener(PlantHelpClickListener(0, this@PlantHelpAdapter))
                } else {
                    rlPhoto.setImageResource(R.drawable.gl_b_bg_2)
                    rlPhoto.setOnClickListener(PlantHelpClickListener(1, this@PlantHelpAdapter))
                }
            }
        }
    }

    class HelpViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class IdentifyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
