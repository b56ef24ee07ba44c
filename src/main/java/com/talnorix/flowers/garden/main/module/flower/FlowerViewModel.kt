/*
 * Holds the plant API and a LiveData of load status paired with flower details. Fetches start in
 * viewModelScope, so they are cancelled when the view model is cleared. Each fetch is handed this
 * view model along with its range and ordering flag. shiftToPreviousMonth turns the end of a range
 * into its start.
 */
package com.talnorix.flowers.garden.main.module.flower

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import network.api.PlantApi
import com.talnorix.flowers.garden.main.network.response.FlowerDetail
import flower.click.FlowerDetailFetcher
import flower.click.FlowerListFetcher
import java.util.Calendar
import kotlinx.coroutines.launch
import status.LoadStatus

class FlowerViewModel(val api: PlantApi) : ViewModel() {

    private val timeProvider by lazy {
        System.currentTimeMillis()
    }

    private val resultsLiveData by lazy {
        MutableLiveData<Pair<LoadStatus, List<FlowerDetail>>>()
    }

    val results
        get() = resultsLiveData

    /**
     * start and end are epoch milliseconds. Each call launches its own fetch, so overlapping calls
     * are not merged.
     */
    fun requestFlowersRange(start: Long, end: Long, keepServerOrder: Boolean) {
        viewModelScope.launch { FlowerDetailFetcher(this@FlowerViewModel, start, end, keepServerOrder).fetch() }
    }

    /**
     * Loads the calendar's page of days from about a month before [endMillis] up to it; a user's
     * request keeps the server's order, newest first.
     */
    fun loadCalendarPage(endMillis: Long, keepServerOrder: Boolean) {
        viewModelScope.launch { FlowerListFetcher(this@FlowerViewModel, endMillis, keepServerOrder).fetch() }
    }

    companion object {
        /**
         * Moves a date back one month and one day and keeps the time of day. Day 1 stays 1, and
         * the 31st becomes the 1st when the previous month has no 31st. Examples: 15 March gives
         * 14 February, 1 January gives 1 December of the year before, 31 May gives 1 April, and 31
         * January gives 30 December of the year before.
         */
        @JvmStatic
        fun shiftToPreviousMonth(date: Long): Long {
            val calendar = Calendar.getInstance().apply {
                this.timeInMillis = date
            }
            val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
            val previousMonth = calendar.get(Calendar.MONTH) - 1
            val actualPreviousMonth = if (previousMonth < 0) 11 else previousMonth
            // January has no earlier month in its year, so the year goes back one and the month
            // wraps to December, which Calendar numbers 11.
            if (previousMonth < 0) calendar.add(Calendar.YEAR, -1)
            calendar.set(Calendar.MONTH, actualPreviousMonth)
            with(calendar) {
                // February, April, June, September and November have no 31st day
                if (actualPreviousMonth in setOf(1, 3, 5, 8, 10) && currentDay == 31) {
                    set(Calendar.DATE, 1)
                } else {
                    when (currentDay) {
                        1 -> {
                            set(Calendar.DATE, 1)
                        }
                        else -> {
                            set(Calendar.DATE, currentDay - 1)
                        }
                    }
                }
            }
            return calendar.timeInMillis
        }
    }
}
