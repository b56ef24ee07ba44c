/*
 * Handles two click kinds by type. 0 requests access before the home camera flow and reports the
 * click, and 1 opens the media picker's folder list. Any other type does nothing.
 */
package app.plant.ui

import android.view.View
import app.pay.AnalyticsTracker
import app.report.ReportData
import app.util.notifyListeners
import com.talnorix.flowers.garden.main.MainFragment
import com.talnorix.flowers.garden.picker.MediaPickerActivity

/**
 * The type fixes the target's class: 0 is a MainFragment, 1 a MediaPickerActivity. A mismatch
 * throws ClassCastException.
 */
class ClickRouter(
    private val type: Int,
    private val target: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val fragment = target as MainFragment

                val context = fragment.requireContext()
                // The callback navigates only when access is granted. The click report below is
                // sent after this call whatever the outcome.
                AnalyticsTracker.requestAccess(context, "home_take", PermissionResultCallback(fragment))
                notifyListeners(
                    ReportData(
                        "classify_enter", "camera_btn"
                    ),
                    "click",
                    3
                )
            }
            1 -> {
                val activity = target as MediaPickerActivity
                if (!activity.folderPopup.isShowing) {
                    val itemCount = activity.folderAdapter.count
                    // The popup is capped at five rows, so 8 folders with 40px icons give 200px
                    // and 3 folders give 120px.
                    val showCount = if (itemCount >= 5) 5
                    else itemCount
                    activity.folderPopup.height = showCount * activity.iconSizePx
                    activity.folderPopup.show()
                }
            }
        }
    }
}
