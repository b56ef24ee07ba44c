/*
 * Applies the result of a flower-detail page load to the activity's pager, or shows an error view
 * when the load did not succeed. The first load leaves the adapter's list ending in one blank
 * FlowerDetail placeholder. Later pages go either at the front (earlier days) or just before that
 * placeholder. Each call updates pageCount, startTime, selectedTime and the current item, and
 * clears loadStarted so FlowerPageChangeListener can start another request.
 */
package com.talnorix.flowers.garden.main.module.flower

import android.view.View
import android.widget.TextView
import com.talnorix.flowers.garden.R
import com.talnorix.flowers.garden.main.network.response.FlowerDetail
import status.LoadStatus

class FlowerDetailLoadHandler(private val activity: FlowerDetailActivity): (Pair<LoadStatus, List<FlowerDetail>>) -> Unit {

    /**
     * 处理网络数据的加载结果，请求失败的情况下，展示错误信息
     */
    override fun invoke(result: Pair<LoadStatus, List<FlowerDetail>>) {
        // A successful but empty result changes nothing except loadStarted.
        if (result.first == LoadStatus.SUC) {
            if (result.second.isNotEmpty()) {
                activity.pageCount += 1
                // 非首次加载，将数据插入已有列表
                if (activity.pageCount > 1) {

                    // Prepending shifts every existing page right by the new count, so the current
                    // item moves by that amount to keep the same day on screen. The newest real
                    // detail then sits at itemCount - 2, just before the placeholder.
                    val lastDetail = if (activity.loadingEarlierDays) {
                        (activity.binding.flowersPager.adapter as FlowerDetailActivity.FlowerPagerAdapter).apply{ details.addAll(0, result.second) }.notifyDataSetChanged()
                        activity.binding.flowersPager.setCurrentItem(result.second.size + activity.dayOffset, false)
                        (activity.binding.flowersPager.adapter as FlowerDetailActivity.FlowerPagerAdapter).details[(activity.binding.flowersPager.adapter as FlowerDetailActivity.FlowerPagerAdapter).itemCount - 2]
                    } else {
                        (activity.binding.flowersPager.adapter as FlowerDetailActivity.FlowerPagerAdapter).apply{ details.addAll(details.size - 1, result.second) }.notifyDataSetChanged()
                        activity.binding.flowersPager.setCurrentItem(activity.dayOffset + 1, false)
                        result.second.last()
                    }
                    activity.startTime = lastDetail.datetime
                } else {
                    (activity.binding.flowersPager.adapter as FlowerDetailActivity.FlowerPagerAdapter).apply{ details.clear();details.addAll(result.second);details.add(FlowerDetail()) }.notifyDataSetChanged()
                    // Example: with 5 details and dayOffset 0, index is 5 and item 4, the newest
                    // day, is shown; with dayOffset 2, item 2 is shown.
                    val index = if (activity.dayOffset > 0) {
                        result.second.size - activity.dayOffset
                    } else {
                        result.second.size
                    }
                    activity.binding.flowersPager.setCurrentItem(index - 1, false)
                    activity.startTime = result.second.last().datetime
                }
                if (activity.loadingEarlierDays) {
                    activity.selectedTime = result.second.first().datetime
                }
            }
        } else {
            // The stub is inflated only once; later failures reuse the stored view.
            if (null == activity.errorView) {
                activity.errorView = activity.binding.adStub.inflate()
            }
            activity.errorView?.let {
                it.visibility = View.VISIBLE
                it.findViewById<TextView>(R.id.error_desc)?.setText(R.string.network_error)
            }
        }
        activity.loadStarted = false
    }
}
