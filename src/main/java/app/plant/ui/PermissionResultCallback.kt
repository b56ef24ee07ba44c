/*
 * Moves the main fragment to the tab_r destination once access is granted. A denial does nothing.
 */
package app.plant.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.NavHostFragment.findNavController
import com.talnorix.flowers.garden.R
import com.talnorix.flowers.garden.main.MainFragment

class PermissionResultCallback(private val fragment: MainFragment): (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        if (result) {
            // Handle permission granted.
            try {
                // Any exception from finding the controller or navigating is caught, so the screen
                // stays where it is.
                findNavController(fragment).navigate(ActionOnlyNavDirections(R.id.tab_r))
            } catch (e: Exception) {
            }
        }
    }
}
