/*
 * Resets the activity toolbar title to the plant-identify string on every navigation change,
 * whatever the destination or arguments, so each screen in the graph shows the same title.
 */
package app.classify.support

import com.talnorix.flowers.garden.main.module.classify.ClassifyActivity
import com.talnorix.flowers.garden.R
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination

class TitleDestinationListener(private val activity: ClassifyActivity) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // string resource id of the toolbar title
        activity.binding.toolbar.setTitle(R.string.plant_identify)
    }
}
