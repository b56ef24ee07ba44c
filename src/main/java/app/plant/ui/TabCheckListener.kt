/*
 * Maps the tab radio buttons to view pager pages: tv_flower selects page 1 and tv_plant page 0.
 * Any other checked id leaves the pager unchanged.
 */
package app.plant.ui

import android.widget.RadioGroup
import com.talnorix.flowers.garden.R
import com.talnorix.flowers.garden.main.MainFragment

class TabCheckListener(
    private val fragment: MainFragment
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId : Int) {
        with(fragment) {
            when (checkedId) {
                R.id.tv_flower -> viewBinding.viewPager.currentItem = 1

                R.id.tv_plant -> viewBinding.viewPager.currentItem =
                    0
            }
        }
    }
}
