/*
 * Handles one page of flower history results. On success it fills the activity's CalendarAdapter
 * with month header rows and alternating-column rows, replacing the list for the first page and
 * appending for later pages. It also updates the paging state held on the activity. On failure it
 * shows the lazily inflated empty view with a load-failed text. Because pageCount is incremented
 * here before the branch, it decides whether a result is treated as the first page or a later one.
 */
package app.presentation

import android.view.View
import android.widget.TextView
import status.LoadStatus
import com.talnorix.flowers.garden.FlowerHistoryActivity
import com.talnorix.flowers.garden.CalendarAdapter
import com.talnorix.flowers.garden.R
import com.talnorix.flowers.garden.main.network.response.FlowerDetail

class HistoryLoadHandler(private val activity: FlowerHistoryActivity) : Function1<Pair<LoadStatus, List<FlowerDetail>>, Unit> {
  override fun invoke(result: Pair<LoadStatus, List<FlowerDetail>>) {
      if (result.first == LoadStatus.SUC) {
          if (result.second.isNotEmpty()) {
              // An empty success list changes nothing: pageCount, nextPageEnd and loadTriggered keep
              // their values.
              activity.pageCount++
              activity.nextPageEnd = result.second.last().datetime - 86400000L
              // pageCount has already been incremented, so 1 means this is the first page and
              // anything above it is a later page.
              if (activity.pageCount > 1) {
                  val items by lazy { ArrayList<FlowerDetailState>() }
                  result.second.forEachIndexed { index, detail ->
                      if (index == 0) {
                          val adapter = activity.binding.recyclerView.adapter as CalendarAdapter
                          // Requires the adapter to already hold items, because last() throws
                          // NoSuchElementException on an empty list.
                          val last = adapter.items.last().detail.datetime
                          // A header is added only when this page's first item falls in a
                          // different month from the row currently shown last.
                          if (!activity.isSameMonth(last, detail.datetime)) {
                              items.add(FlowerDetailState(FlowerDetail().apply { datetime = detail.datetime }, true))
                          }
                      } else if (!activity.isSameMonth(detail.datetime, detail.datetime + 86400000L)) {
                          // Later items get a header when isSameMonth reports that the item's time
                          // and the time one day after it differ.
                          items.add(FlowerDetailState(FlowerDetail().apply { datetime = detail.datetime }, true))
                      }

                      // Columns alternate and restart after each header
                      val lastHeaderIndex = items.indexOfLast { it.isMonthHeader }
                      val headerCount = items.filter { it.isMonthHeader }.size
                      // Example on a page that starts with a header at position 0: index 0 gives
                      // (1+0+1−0)=2, which is left; index 1 gives 3, which is right. With no
                      // header yet, lastHeaderIndex is −1, so index 0 gives (0+0+1+1)=2, which is
                      // left.
                      items.add(FlowerDetailState(detail, isLeftColumn = (headerCount + index + 1 - lastHeaderIndex) % 2 == 0))
                  }

                  val adapter = activity.binding.recyclerView.adapter as CalendarAdapter
                  val start = adapter.items.size
                  adapter.items.addAll(items)
                  // Only the appended range is announced to the RecyclerView.
                  adapter.notifyItemRangeInserted(start, items.size)
              } else {
                  val items by lazy { ArrayList<FlowerDetailState>() }
                  result.second.forEachIndexed { index, detail ->
                      if (index == 0) {
                          // The first page always begins with a header built from its first item's
                          // datetime.
                          items.add(FlowerDetailState(FlowerDetail().apply { datetime = detail.datetime }, true))
                      } else if (!activity.isSameMonth(detail.datetime, detail.datetime + 86400000L)) {
                          items.add(FlowerDetailState(FlowerDetail().apply { datetime = detail.datetime }, true))
                      }

                      val lastHeaderIndex = items.indexOfLast { it.isMonthHeader }
                      val headerCount = items.filter { it.isMonthHeader }.size
                      items.add(FlowerDetailState(detail, isLeftColumn = (headerCount + index + 1 - lastHeaderIndex) % 2 == 0))
                  }

                  val adapter = activity.binding.recyclerView.adapter as CalendarAdapter
                  // The first page discards whatever the adapter held and rebinds every row.
                  adapter.items.clear()
                  adapter.items.addAll(items)
                  adapter.notifyDataSetChanged()
              }

              // Reset only after a non-empty success; failures leave loadTriggered unchanged.
              activity.loadTriggered = false
          }
      } else {
          // The stub is inflated at most once, and later failures reuse the stored view.
          if (activity.emptyView == null) activity.emptyView = activity.binding.emptyStub.inflate()
          val view = activity.emptyView
          if (view != null) {
              view.visibility = View.VISIBLE
              view.findViewById<TextView>(R.id.text)?.setText(R.string.ai_load_failed)
          }
      }
  }
}
