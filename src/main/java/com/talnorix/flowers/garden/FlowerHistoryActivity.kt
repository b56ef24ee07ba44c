/*
 * Shows flower history in a two-column grid that loads older pages as the user scrolls toward the
 * end. setupContent builds the grid, its spacing and a scroll listener, attaches
 * HistoryLoadHandler to viewModel.results and requests the first page. loadTriggered gates the
 * listener: while it is true, no further request is sent, and only other code can clear it.
 * loadFlowers reads nextPageEnd to choose each page's end time.
 */
package com.talnorix.flowers.garden

import android.graphics.Rect
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talnorix.flowers.garden.main.module.flower.FlowerViewModel
import databinding.ActivityFlowerHistoryBinding
import base.BaseViewBindingActivity
import app.presentation.HistoryLoadHandler
import app.picker.ui.DisplayUtils
import java.util.Calendar

class FlowerHistoryActivity : BaseViewBindingActivity() {
    lateinit var binding: ActivityFlowerHistoryBinding
    val viewModel by viewModels<FlowerViewModel>()
    var emptyView: View? = null

    // End of the next page: now at the first load, then the day before the earliest one loaded.
    var nextPageEnd = 0L

    var pageCount = 0

    // 当前是否已触发一次新的加载。
    var loadTriggered = false

    // 判断两个时间戳是否处于同一年的同一个月。
    fun isSameMonth(first: Long, second: Long): Boolean {
        // One Calendar in the default time zone is reused, so each timestamp's year and month must
        // be read before timeInMillis is overwritten.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = first
        val firstYear = calendar.get(Calendar.YEAR)
        val firstMonth = calendar.get(Calendar.MONTH)
        calendar.timeInMillis = second
        val secondYear = calendar.get(Calendar.YEAR)
        val secondMonth = calendar.get(Calendar.MONTH)
        return firstYear == secondYear && firstMonth == secondMonth
    }

    override fun getRootView(): View {
        binding = ActivityFlowerHistoryBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setupContent() {
        // Set before the scroll listener is attached, so scrolling cannot request a page while the
        // first one, asked for at the end of this method, is still outstanding.
        loadTriggered = true

        binding.toolbar.apply {
            applyDefaultStyle()
            setTitle(R.string.history_title)
        }
        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(context, 2).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // View type 1 takes one of the two spans, so those items sit two per row; any
                    // other type, or null when no adapter is set, fills the whole row.
                    override fun getSpanSize(position: Int): Int {
                        val viewType = binding.recyclerView.adapter?.getItemViewType(position)
                        return if (viewType == 1) {
                            1
                        } else {
                            2
                        }
                    }
                }
            }
            adapter = CalendarAdapter()
            // 按所在列设置条目间距
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State,
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val holder = parent.getChildViewHolder(view)
                    if (holder is CalendarAdapter.DayViewHolder) {
                        val spacing = DisplayUtils.dpToPx(context, 3)
                        // Column 0 gets 3 dp on its right, other columns get 3 dp on their left,
                        // and every day cell gets 3 dp below.
                        outRect.set(
                            if (holder.column == 0) 0 else spacing,
                            0,
                            if (holder.column == 0) spacing else 0,
                            spacing,
                        )
                    } else {
                        outRect.set(0, 0, 0, 0)
                    }
                }
            })
            // 滚动到接近底部时加载下一页。
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val layoutManager = recyclerView.layoutManager as GridLayoutManager
                    val totalItemCount = layoutManager.itemCount
                    // With 40 items, last visible position 38 gives threshold 40, which reaches
                    // the count and loads; position 37 gives 39 and does not.
                    val visibleThreshold = layoutManager.findLastVisibleItemPosition() + 2

                    if (!loadTriggered && totalItemCount <= visibleThreshold) {
                        // Raised before loading so the many onScrolled calls of one scroll send a
                        // single request.
                        loadTriggered = true
                        loadFlowers()
                    }
                }
            })
        }
        viewModel.results.observe(this, HistoryLoadHandler(this))
        loadFlowers()
    }

    fun loadFlowers() {
        // Zero means no load has run yet: the first call captures the current time. Later calls
        // use the time HistoryLoadHandler left, the day before the earliest one loaded.
        val ts = if (nextPageEnd == 0L) System.currentTimeMillis().also {
            nextPageEnd = it
        } else {
            nextPageEnd
        }
        // Until nextPageEnd changes, repeated calls send the same endMillis and so ask for the
        // same page.
        viewModel.loadCalendarPage(endMillis = ts, keepServerOrder = true)
    }
}
