/*
 * Routes one click by type: 0 passes an article's id from the holder's element to a
 * PlantHelpAdapter, and any other value passes a media picker row's position and item to its
 * adapter's callback.
 */
package app.plant.ui

import android.view.View
import com.talnorix.flowers.garden.main.network.response.PlantHelpResponse
import com.talnorix.flowers.garden.picker.MediaPickerActivity
import kotlin.jvm.internal.Ref

class ArticleClickRouter(
    private val type: Int,
    private val target: Any,
    private val extra: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when(type) {
            0 -> {
                val adapter = target as PlantHelpAdapter
                val article = extra as Ref.ObjectRef<*>
                adapter.onItemClick((article.element as PlantHelpResponse.Article).id)
            }
            else -> {
                val viewHolder = target as MediaPickerActivity.MediaViewHolder
                val adapter = extra as MediaPickerActivity.MediaPickerAdapter
                val position = viewHolder.absoluteAdapterPosition
                // A detached holder can report a negative position such as -1, or one past a list
                // that has shrunk. Both cases drop the click rather than index out of range.
                if (position < 0 || position >= adapter.dataList.size) return
                adapter.onItemClick.invoke(position, adapter.dataList[position])
            }
        }
    }
}
