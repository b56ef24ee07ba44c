/*
 * Click handler bound to a single suggestion row, keeping the row's holder for its context and the
 * suggestion for the page to open.
 */
package app.classify.support

import android.view.View
import app.report.ReportData
import app.util.notifyListeners
import com.product.base.ui.WebViewActivity
import com.talnorix.flowers.garden.main.module.classify.ClassifyResultFragment.PlantSuggestion
import com.talnorix.flowers.garden.main.module.classify.ClassifyResultFragment.SuggestionAdapter.SuggestionHolder

class ResultItemClickListener(
    private val holder: SuggestionHolder,
    private val item: PlantSuggestion
) : View.OnClickListener {

    /**
     * Opens the detail page for the suggestion's keyword in the in-app browser, and then reports
     * the click.
     */
    override fun onClick(v: View?) {
        // The URL and keyword are passed as the suggestion holds them, with no check here.
        WebViewActivity.Companion.start(
            holder.itemView.context,
            item.detailUrl,
            item.keyword
        )
        // The report is tagged btn / identify_result_v_det_btn with event click.
        notifyListeners(
            ReportData("btn", "identify_result_v_det_btn"),
            "click",
            3
        )
    }
}
