/*
 * Shows an article's blocks in a RecyclerView. Each item's type picks the title or the content
 * layout, and its content becomes the text of the single TextView that the layout inflates to.
 */
package app.article

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talnorix.flowers.garden.R
import com.talnorix.flowers.garden.main.network.response.ArticleItem

/**
 * An article page's blocks: its title (type 0), then its paragraphs.
 */
class ArticleAdapter : RecyclerView.Adapter<ArticleAdapter.BlockHolder>() {
    /**
     * Assigning a new list sends no change events, so the caller must notify the adapter, as
     * ArticleResultObserver does right after setting it.
     */
    var items: List<ArticleItem> = emptyList()

    class BlockHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemViewType(position: Int) = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockHolder {
        // Only type 0 takes the title layout, and every other value, not just 1, takes the content
        // layout. Either layout's root must be a TextView, or the cast throws.
        val layout = if (viewType == 0) R.layout.item_article_title else R.layout.item_article_content
        return BlockHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false) as TextView)
    }

    override fun onBindViewHolder(holder: BlockHolder, position: Int) {
        holder.text.text = items[position].content
    }

    override fun getItemCount() = items.size
}
