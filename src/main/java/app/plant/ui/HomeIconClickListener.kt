/*
 * Launches AliPayActivity from the home icon with source home_icon, passing a ConsentResultAction
 * built on the same fragment context.
 */
package app.plant.ui

import android.view.View
import com.talnorix.flowers.garden.main.MainFragment
import com.ixrivia.pay.ui.AliPayActivity
import app.pay.ConsentResultAction

class HomeIconClickListener(private val fragment: MainFragment): (View) -> Unit {

    override fun invoke(view: View) {
        with(fragment.requireContext()) {
            AliPayActivity.Launcher.launch(this, "home_icon", ConsentResultAction(this))
        }
    }
}
