package app.classify.support

import android.view.View
import app.report.ReportData
import app.util.notifyListeners
import com.talnorix.flowers.garden.main.module.classify.ClassifyResultAdapter.PlantSuggestion
import com.talnorix.flowers.garden.main.module.classify.ClassifyResultAdapter.ResultViewHolder.SuggestionViewHolder
import com.talnorix.flowers.garden.ui.BaikeWebActivity

class ResultItemClickListener(
    private val holder: SuggestionViewHolder,
    private val item: PlantSuggestion
) : View.OnClickListener {

    /**
     * Opens the detail page for the suggestion's keyword, marked as coming from identify_result,
     * and then reports the click.
     */
    override fun onClick(v: View?) {
        BaikeWebActivity.startWithAnalytics(
            holder.itemView.context,
            item.detailUrl,
            item.keyword,
            from = "identify_result"
        )
        notifyListeners(
            ReportData("btn", "identify_result_v_det_btn"),
            "click",
            3
        )
    }
}
