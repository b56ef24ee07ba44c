/*
 * Inflates the settings screen with no parent and finds its toolbar and list by id at
 * construction; no adapter or layout manager is set here.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.product.base.ui.AppToolBar
import com.talnorix.flowers.garden.R

class ActivitySettingsBinding private constructor(val root: View) {
    val toolbar: AppToolBar = root.requireViewById(R.id.toolbar)
    val recyclerView: RecyclerView = root.requireViewById(R.id.recycler_view)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivitySettingsBinding(inflater.inflate(R.layout.activity_settings, null, false))
    }
}
