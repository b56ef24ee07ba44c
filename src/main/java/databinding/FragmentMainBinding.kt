/*
 * Inflates the main fragment layout with no parent and finds its toolbar, pager, action button and
 * tab group at construction; a missing id throws from inflate.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import androidx.viewpager2.widget.ViewPager2
import com.product.base.ui.AppToolBar
import com.talnorix.flowers.garden.R

class FragmentMainBinding private constructor(val root: View) {
    val toolbar: AppToolBar = root.requireViewById(R.id.toolbar)
    val viewPager: ViewPager2 = root.requireViewById(R.id.view_pager)
    val actionButton: View = root.requireViewById(R.id.action_button)
    /**
     * A RadioGroup, so at most one tab button inside it is checked at once.
     */
    val tabGroup: RadioGroup = root.requireViewById(R.id.tab_group)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            FragmentMainBinding(inflater.inflate(R.layout.fragment_main, null, false))
    }
}
