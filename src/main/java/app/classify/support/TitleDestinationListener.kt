package app.classify.support

import com.talnorix.flowers.garden.main.module.classify.ClassifyActivity
import v1.NavController
import v1.NavDestination

class TitleDestinationListener(private val activity: ClassifyActivity) : NavController.OnDestinationChangedListener {
    /**
     * Sets the same toolbar title on every destination change, whatever the destination.
     */
    override fun a(controller: NavController, destination: NavDestination) {
        // string resource id of the toolbar title
        activity.binding.toolbar.setTitle(2131820794)
    }
}
