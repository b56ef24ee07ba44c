/*
 * Reacts to pager page changes by saving the position as the activity's dayOffset, starting loads
 * at either end and toggling header views. Reaching the last real day (itemCount - 2, before the
 * trailing placeholder) requests up to 31 following days. That request is guarded by loadStarted,
 * which FlowerDetailLoadHandler clears when the result arrives.
 */
package com.talnorix.flowers.garden.main.module.flower

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import java.util.Calendar

class FlowerPageChangeListener(private val activity: FlowerDetailActivity): ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        activity.dayOffset = position
        // Position 0 is the oldest loaded day, since earlier days are inserted at the front.
        if (position == 0) {
            activity.loadFlowers(false)
        } else if (position == (activity.binding.flowersPager.adapter as FlowerDetailActivity.FlowerPagerAdapter).itemCount - 2) {
            if (!activity.loadStarted) {
                val startTime = activity.startTime
                // While startTime is still 0, no range is requested.
                if (startTime != 0L) {
                    val currentCalendar = Calendar.getInstance()
                    currentCalendar.timeInMillis = System.currentTimeMillis()
                    val startCalendar = Calendar.getInstance()
                    startCalendar.timeInMillis = startTime
                    // 最近加载的数据不是今天时，从其后一天起拉取最多31天的数据
                    if (currentCalendar.get(Calendar.YEAR) != startCalendar.get(Calendar.YEAR)
                        || currentCalendar.get(Calendar.MONTH) != startCalendar.get(Calendar.MONTH)
                        || currentCalendar.get(Calendar.DATE) != startCalendar.get(Calendar.DATE)) {
                        activity.loadingEarlierDays = false
                        activity.loadStarted = true
                        val now = System.currentTimeMillis()
                        (activity.startTime + 2678400000L).let {
                            activity.viewModel.requestFlowersRange(
                                activity.startTime + 86400000L,
                                if (it > System.currentTimeMillis()) {
                                    now
                                } else {
                                    it
                                }
                                ,false)
                        }
                    }
                }
            }
        }
        activity.binding.run {
            enFlowerScien.visibility = if(activity.dayOffset == 0) View.GONE else View.VISIBLE
            // The last item is the blank placeholder: the name is removed, while enFlowerTh is
            // only made invisible so it keeps its space.
            if (activity.dayOffset == (activity.binding.flowersPager.adapter as FlowerDetailActivity.FlowerPagerAdapter).itemCount - 1) {
                enFlowerTh.visibility = View.INVISIBLE
                enFlowerName.visibility = View.GONE
            } else {
                enFlowerName.visibility = View.VISIBLE
                enFlowerTh.visibility = View.VISIBLE
            }
        }
    }
}
