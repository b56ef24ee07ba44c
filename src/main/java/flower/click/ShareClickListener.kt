/*
 * Reports a share click, then takes the pager adapter's detail at the activity's dayOffset. When
 * there is one it starts ShareActivity with it as the "detail" extra; otherwise it shows a short
 * toast.
 */
package flower.click

import android.content.Intent
import android.view.View
import android.widget.Toast
import app.report.ReportData
import app.util.notifyListeners
import com.talnorix.flowers.garden.R
import com.talnorix.flowers.garden.ShareActivity
import com.talnorix.flowers.garden.main.module.flower.FlowerDetailActivity

class ShareClickListener(private val activity: FlowerDetailActivity) : View.OnClickListener {

  override fun onClick(v: View?) {
    notifyListeners(ReportData("click_share_button", "share_button"), "click", 3)
    val pager = activity.binding.flowersPager
    val adapter = pager.adapter as FlowerDetailActivity.FlowerPagerAdapter
    val dayOffset = activity.dayOffset
    val details = adapter.details
    // Null or empty details give null, which leads to the toast; a non-empty list is indexed
    // directly by dayOffset.
    val detail =
      details?.takeIf { it.isNotEmpty() }?.get(dayOffset)
    if (detail != null) {
      val intent = Intent(activity, ShareActivity::class.java)
      intent.putExtra("detail", detail)
      activity.startActivity(intent)
    } else {
      Toast.makeText(
        activity,
        R.string.share_no_details,
        Toast.LENGTH_SHORT
      ).show()
    }
  }
}
