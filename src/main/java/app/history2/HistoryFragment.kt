/*
 * Shows history entries in a three-column grid, loads them page by page through HistoryViewModel
 * and opens a detail screen for a tapped entry. One observer on listData either replaces the
 * adapter's items (when adapterInited is false) or appends the emitted page. A scroll listener
 * asks for the next page near the bottom, and the loading flag keeps requests from overlapping. A
 * local refresh broadcast only marks a reload as pending, and onResume then reloads from the first
 * page.
 */
package app.history2

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.databinding.FragmentHistoryBinding
import app.pay.AnalyticsTracker
import app.picker.ui.DisplayUtils
import app.report.ReportData
import app.util.notifyListeners

import base.BaseFragment

import com.product.base.ui.WebViewActivity
import com.talnorix.flowers.garden.identyresult.PlantDescriptionActivity
import com.talnorix.flowers.garden.main.module.classify.history.HistoryViewModel

class HistoryFragment : BaseFragment() {

    private lateinit var binding: FragmentHistoryBinding

    /**
     * Picks how the next listData emission is applied: false replaces all adapter items, true
     * appends them.
     */
    private var adapterInited = false
    /**
     * Set by the broadcast or a recreated view and consumed once in onResume, so a reload happens
     * only when the fragment is back in front.
     */
    private var isPendingRefresh = false

    /**
     * True from each load request until the observer handles its result, which blocks further
     * load-more requests meanwhile.
     */
    private var loading: Boolean = false

    private val viewModel: HistoryViewModel by viewModels()

    /**
     * Runs on any broadcast between onCreate and onDestroy, including while the fragment is
     * stopped, so it records the request instead of touching views.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            if ("com.talnorix.flowers.garden.ACTION_REFRESH_HISTORY" == intent.action) {
                isPendingRefresh = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(
                refreshReceiver,
                IntentFilter("com.talnorix.flowers.garden.ACTION_REFRESH_HISTORY")
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(refreshReceiver)
        }
    }

    /**
     * Resetting adapterInited before loading makes the first-page result replace the old list
     * rather than being appended to it.
     */
    override fun onResume() {
        super.onResume()
        if (isPendingRefresh) {
            adapterInited = false
            viewModel.loadHistory(false)
            isPendingRefresh = false
        }
    }

    /**
     * Reports a page view each time the fragment becomes visible, not only on first creation.
     */
    override fun onStart() {
        super.onStart()
        notifyListeners(
            ReportData(
                "page",
                "history_page"
            ), "show", 3
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        // Marked before the first load so the scroll listener, already attached by initListener,
        // cannot request a second page first.
        loading = true
        // adapterInited outlives the view, but a recreated view has a new, empty adapter: onResume
        // loads the list again from the first page.
        if (adapterInited) isPendingRefresh = true
        else viewModel.loadHistory(false)
    }

    /**
     * The binding must exist before onViewCreated, because initListener reads it.
     */
    override fun createContentView(): View {
        binding = FragmentHistoryBinding.inflate(layoutInflater)
        return binding.root
    }

    fun initListener() {
        viewModel.listData.observe(viewLifecycleOwner) {
            val hasData = it.isNotEmpty()
            if (hasData) {
                binding.emptyGroup.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
            } else {
                binding.emptyGroup.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
            }
            // Append case example: with 30 items held and a 12-item page emitted, positions 30 to
            // 41 are announced as inserted.
            if (!adapterInited) {
                // 全量刷新
                (binding.recyclerView.adapter as HistoryAdapter).apply {
                    items.clear()
                    items.addAll(it)
                    notifyDataSetChanged()
                }
                adapterInited = true
            } else {
                // 后续只插入
                (binding.recyclerView.adapter as HistoryAdapter).apply {
                    val oldSize = items.size
                    items.addAll(it)
                    notifyItemRangeInserted(oldSize, it.size)
                }
            }
            loading = false
        }

        // Each tap is reported first, then handled only if requestAccess grants it.
        val adapter = HistoryAdapter { history ->

            notifyListeners(
                ReportData(
                    "btn",
                    "history_item"
                ), "click", 3
            )

            val context = requireContext()

            AnalyticsTracker.requestAccess(context, "history_item") { granted ->
                if (!granted) return@requestAccess

                if (!history.description.isEmpty()) {
                    val plantName = history.name
                    val plantBaiKeUrl = history.baikeUrl
                    val startContext = requireContext()
                    // A remote image URL wins, and the local image path is used only when the URL
                    // is empty.
                    val plantImgUrl =
                        if (TextUtils.isEmpty(history.imgUrl)) history.imgPath else history.imgUrl
                    val intent = Intent(startContext, PlantDescriptionActivity::class.java)
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (startContext !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    intent.putExtra("extra_plantImgUrl", plantImgUrl)
                    intent.putExtra("extra_plantTitle", plantName)
                    intent.putExtra("extra_plantDescription", history.description)
                    intent.putExtra("extra_plantBaiKeUrl", plantBaiKeUrl)
                    intent.putExtra("extra_source", "history")
                    startContext.startActivity(intent)
                } else {
                    // Entries without a description open their baikeUrl in a web view instead, and
                    // nothing opens if the fragment is detached.
                    activity?.let { act ->
                        WebViewActivity.Companion.start(act, history.baikeUrl, history.name)
                    }
                }

            }
        }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = GridLayoutManager(binding.recyclerView.context, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // View type 1 fills the whole row of 3 spans, and every other type takes one
                    // column.
                    return when (binding.recyclerView.adapter?.getItemViewType(position)) {
                        1 -> 3
                        else -> 1
                    }
                }
            }
        }

        binding.recyclerView.addItemDecoration(HistorySpacingDecoration(binding.recyclerView))

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as GridLayoutManager
                val totalItemCount = layoutManager.itemCount
                // Example: with 30 items, a last visible position of 27 gives 30 <= 27 + 3, so the
                // next page is requested.
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                // 判断是否滚动到底部
                if (!loading && totalItemCount <= lastVisibleItemPosition + LOAD_MORE_DISTANCE) {
                    loading = true
                    viewModel.loadHistory(true)
                }
            }
        })
    }

    /**
     *  RecyclerView 间距
     */
    private class HistorySpacingDecoration(
        private val recyclerView: RecyclerView
    ) : RecyclerView.ItemDecoration() {

        /**
         * Splits the spacing so that each card gets the same total horizontal offset, the gaps
         * between columns equal spacing and the outer edges get none, with spacing also added
         * below each card.
         */
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val viewHolder = parent.getChildViewHolder(view)

            when (viewHolder) {
                is HistoryAdapter.CardHistoryHolder -> {
                    val spacing = DisplayUtils.dpToPx(recyclerView.context, 3)
                    // The column index is read from indexInGroup.
                    val column = viewHolder.indexInGroup
                    val spanCount =
                        if (parent.layoutManager is GridLayoutManager) {
                            (parent.layoutManager as GridLayoutManager).spanCount
                        } else {
                            // With one span, itemWidth becomes 0, so both horizontal offsets are
                            // 0.
                            1
                        }

                    // Example with spacing 9 px and 3 spans: itemWidth = 6, so columns 0, 1 and 2
                    // get left/right offsets of 0/6, 3/3 and 6/0, leaving 9 px between neighbours.
                    val itemWidth = (spanCount - 1) * spacing / spanCount

                    outRect.set(
                        (spacing - itemWidth) * (column % spanCount), 0,
                        itemWidth - (spacing - itemWidth) * (column % spanCount), spacing
                    )
                }

                else -> {

                    // 非卡片属性的 view 不设置间距
                    outRect.set(0, 0, 0, 0)
                }
            }
        }
    }

    /**
     * LOAD_MORE_DISTANCE is how many positions before the end the scroll listener starts loading
     * the next page.
     */
    companion object {

        const val START_INDEX = 0

        // 到达底部距离
        private const val LOAD_MORE_DISTANCE = 3
    }
}
