/*
 * Opens the flower detail screen for a tapped calendar day. Each click first reports a click
 * event, then starts FlowerDetailActivity from the binding's context.
 */
package app.presentation

import android.content.Intent
import android.view.View
import databinding.CalendarDayBinding
import com.talnorix.flowers.garden.main.module.flower.FlowerDetailActivity
import com.talnorix.flowers.garden.main.network.response.FlowerDetail
import kotlin.jvm.internal.Ref
import app.report.ReportData
import app.util.notifyListeners

class CalendarDayClickListener(
    private val binding: CalendarDayBinding,
    private val detailRef: Ref.ObjectRef<FlowerDetail>
) : View.OnClickListener {
    override fun onClick(v: View) {
        ReportData("click_flower_calendar_day", "flower_calendar_day").notifyListeners("click", 3)
        val context = binding.root.context
        val intent = Intent(context, FlowerDetailActivity::class.java)
        // The detail is read from the shared ref at click time, so the listener always passes the
        // datetime the ref holds at that moment.
        intent.putExtra("selected_time", detailRef.element.datetime)
        context.startActivity(intent)
    }
}
