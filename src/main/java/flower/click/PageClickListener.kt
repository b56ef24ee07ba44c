/*
 * Handles a click by integer action: action 0 reports the click and moves FlowerDetailActivity's
 * pager back one page, and any other action dismisses the target as a PopupHolder.
 */
package flower.click

import android.view.View
import popup.PopupHolder
import app.report.ReportData
import app.util.notifyListeners
import com.talnorix.flowers.garden.main.module.flower.FlowerDetailActivity

class PageClickListener(private val action: Int, private val target: Any) :
  View.OnClickListener {


  override fun onClick(v: View?) {
    when (action) {
      0 -> { // PreClick
        val activity = target as FlowerDetailActivity
        notifyListeners(ReportData("click_pre_button", "pre_button"), "click", 3)
        // For example, a dayOffset of 3 moves the pager to page 2.
        activity.binding.flowersPager.setCurrentItem(activity.dayOffset - 1)
      }
      else -> {
        val window = target as PopupHolder
        window.dismiss()
      }
    }
  }

}
