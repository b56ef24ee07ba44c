/*
 * Handles a settings-list action by reporting an about-us click and then starting the about screen
 * from the given settings activity. The index and item it receives are ignored.
 */
package app.plant.ui

import android.content.Intent
import app.report.ReportData
import app.util.notifyListeners
import com.talnorix.flowers.garden.main.AboutActivity
import com.talnorix.flowers.garden.main.SettingsActivity
import settings.ActionItem

/**
 * Opens the about screen from the settings list.
 */
class OpenAboutLambda(val activity: SettingsActivity) : (Int, ActionItem) -> Unit {

    override fun invoke(index: Int, value: ActionItem) {
        notifyListeners(ReportData("about_us", "about_us"), "click", 3)
        activity.startActivity(Intent(activity, AboutActivity::class.java))
    }
}
