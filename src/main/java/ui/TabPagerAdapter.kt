/*
 * Feeds ViewPager2 the fragment instances held in MainFragment's tabs list, one page per entry.
 */
package ui

import androidx.fragment.app.Fragment
import com.talnorix.flowers.garden.main.MainFragment

/**
 * The main screen's pages: its tabs, in order.
 */
class TabPagerAdapter(private val fragment: MainFragment) : androidx.viewpager2.adapter.FragmentStateAdapter(fragment) {
    /**
     * The count follows the tabs list at each call.
     */
    override fun getItemCount() = fragment.tabs.size

    override fun createFragment(position: Int): Fragment = fragment.tabs[position]
}
