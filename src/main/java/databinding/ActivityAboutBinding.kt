/*
 * Inflates the about screen with no parent and finds its toolbar and two texts once, at
 * construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.product.base.ui.AppToolBar
import com.talnorix.flowers.garden.R

class ActivityAboutBinding private constructor(val root: View) {
    /**
     * requireViewById throws IllegalArgumentException if the id is absent, so a renamed view fails
     * at inflate.
     */
    val toolbar: AppToolBar = root.requireViewById(R.id.toolbar)
    val versionText: TextView = root.requireViewById(R.id.version_text)
    val policyText: TextView = root.requireViewById(R.id.policy_text)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityAboutBinding(inflater.inflate(R.layout.activity_about, null, false))
    }
}
