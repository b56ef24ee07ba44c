/*
 * Runs when the page's article request answers. The loading dialog closes on every answer, and
 * only a successful ArticleDetailResponse reaches the adapter.
 */
package app.article

import androidx.lifecycle.Observer
import com.talnorix.flowers.garden.main.module.plant.PlantActivity
import com.talnorix.flowers.garden.main.network.response.ArticleDetailResponse

/**
 * Shows the article detail the page asked for and closes its loading dialog; an error answer
 * leaves the list empty.
 */
class ArticleResultObserver(private val startPosition: Int, private val activity: PlantActivity) : Observer<Any> {
    override fun onChanged(result: Any) {
        activity.loadingDialog.dismiss()
        // A null result field, a failed response or a value of another type all stop here, so the
        // adapter is left untouched.
        val page = (result as? ArticleDetailResponse)?.takeIf { it.isSuccess }?.result ?: return
        (activity.binding.list.adapter as ArticleAdapter).apply {
            items = page.dataList
            notifyItemRangeInserted(startPosition, items.size)
        }
    }
}
