/*
 * Builds the history list page by page from the cache store. Each call reads records before a time
 * cursor, groups them by their localDate text in HistoryDateComparator order, and posts a flat
 * list of title rows and record rows to listData. lastTimestamp and lastGroupSize carry the cursor
 * between pages, so a load-more call continues from the last load that posted rows, and a refresh
 * resets both. Loads run one at a time, and a failure posts nothing.
 */
package com.talnorix.flowers.garden.main.module.classify.history

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.history.CacheStore
import app.history2.HistoryDateComparator
import app.history2.HistoryInfo
import java.util.Calendar
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class HistoryViewModel(private val dao: CacheStore) : ViewModel() {

    /**
     * Date of the last record on the previous page; a load-more reads records before it. A refresh
     * resets it to zero.
     */
    private var lastTimestamp = 0L

    /**
     * Records already shown in the last group built, so positions in a group that spans two pages
     * keep counting up instead of restarting at zero.
     */
    private var lastGroupSize = 0

    val listData by lazy { MutableLiveData<List<HistoryInfo>>() }

    /** Cancelled with the view model; one load at a time, so the cursor fields stay in step. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val scope by lazy {
        viewModelScope + Dispatchers.IO.limitedParallelism(1)
    }
    
    fun loadHistory(loadMore: Boolean) {
        scope.launch(HistoryExceptionHandler()) {
            val timestamp = if (loadMore) {
                lastTimestamp
            } else {
                lastGroupSize = 0
                lastTimestamp = 0
                System.currentTimeMillis()
            }

            // An empty result posts nothing and leaves both cursor fields as they are, so the next
            // load-more asks with the same time.
            val list = dao.queryBefore(timestamp)
            if (list.isNotEmpty()) {
                val rows = mutableListOf<HistoryInfo>()

                val lastDate = Calendar.getInstance().apply {
                    this.timeInMillis = lastTimestamp
                }
                val firstDate = Calendar.getInstance().apply {
                    this.timeInMillis = list.first().date
                }
                // After a refresh lastTimestamp is 0, so lastDate falls at the epoch and a title
                // is not skipped for any later record.
                val sameMonth = lastDate.get(Calendar.YEAR) == firstDate.get(Calendar.YEAR) &&
                        lastDate.get(Calendar.MONTH) == firstDate.get(Calendar.MONTH)

                val monthGroups = list.groupBy { it.localDate.orEmpty() }.toSortedMap(HistoryDateComparator()).toList()
                monthGroups.forEachIndexed { index, (month, group) ->
                    // The first group continues the previous page when it is in the same month
                    val startIndex = if (!sameMonth || index != 0) {
                        rows.add(
                            HistoryInfo(
                                isTitle = true,
                                position = 0,
                                date = month,
                                name = "",
                                imgPath = "",
                                imgUrl = "",
                                description = "",
                                baikeUrl = ""
                            )
                        )
                        0
                    } else {
                        // Example: the previous page ended with 5 records of a month, and this
                        // page starts with 3 more of that month, so they get positions 5, 6 and 7
                        // under the earlier title. If the page holds only those 3, lastGroupSize
                        // becomes 3 + 5 = 8; otherwise it becomes the size of the page's last
                        // group.
                        lastGroupSize
                    }

                    group.forEachIndexed { i, record ->
                        rows.add(
                            HistoryInfo(
                                isTitle = false,
                                position = i + startIndex,
                                date = record.localDate.orEmpty(),
                                name = record.flowerName.orEmpty(),
                                imgPath = record.imagePath.orEmpty(),
                                imgUrl = record.imageUrl.orEmpty(),
                                description = record.detail.orEmpty(),
                                baikeUrl = record.descUrl.orEmpty()
                            )
                        )
                    }
                }

                // Counts the last group's records so far: an earlier page's part too when this page
                // holds only the group that continues it.
                lastGroupSize = monthGroups.last().second.size +
                    if (sameMonth && monthGroups.size == 1) lastGroupSize else 0
                listData.postValue(rows)
                // Set only after sameMonth and the rows have used the old cursor; the page's last
                // record bounds the next load-more.
                lastTimestamp = list.last().date
            }
        }
    }

    /**
     * Passed to each launch, so an exception from the store or from building rows ends that load
     * quietly instead of going to the thread's uncaught-exception handler.
     */
    class HistoryExceptionHandler : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Failures while loading the history are ignored
        }
    }

}
