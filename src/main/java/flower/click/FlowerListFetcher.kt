/*
 * Builds a time window that ends at timestamp, sends a start report and requests the list, then
 * posts exactly one status with a list to viewModel.results. On success the list is either sorted
 * by datetime or left in server order. A failed reply gives FAIL and a thrown exception gives
 * EXCEPTION, both with an empty list. Coroutine cancellation is rethrown unchanged.
 */
package flower.click

import com.talnorix.flowers.garden.main.module.flower.FlowerViewModel
import com.talnorix.flowers.garden.main.network.response.FlowerDetail
import kotlinx.coroutines.CancellationException
import status.LoadStatus

/**
 * Loads the flower list ending at [timestamp] and publishes the load status with the list to the view model.
 */
class FlowerListFetcher constructor(
    private val viewModel: FlowerViewModel,
    private val timestamp: Long,
    private val keepServerOrder: Boolean
) {
    suspend fun fetch() {
        try {
            // The lower bound comes from FlowerViewModel.shiftToPreviousMonth, and timestamp
            // itself is the upper bound.
            val startTime = FlowerViewModel.shiftToPreviousMonth(timestamp)

            app.util.notifyListeners(
              app.report.ReportData(
                "pull_flower_data_list",
                "pull_flower_data_list"
              ),
              "other",
              3
            )

            val rsp = viewModel.api.getEverydayFlowers(startTime, timestamp, 8, "list")
            // A null response and an unsuccessful one both take the FAIL branch.
            if (rsp?.isSuccess == true) {
                app.util.notifyListeners(
                    app.report.ReportData(
                        "pull_flower_data_list_suc",
                        "pull_flower_data_list_suc"
                    ),
                    "success",
                    3
                )
                // If keepServerOrder is false, the list is sorted by time in ascending order. If it
                // is true, the server order is kept. A null result becomes an empty list.
                val newList =
                    if (keepServerOrder) rsp.result ?: emptyList() else rsp.result?.sortedWith(
                        FlowerListDatetimeComparator()
                    )
                        ?: emptyList()
                viewModel.results.postValue(Pair(LoadStatus.SUC, newList))
            } else {
                app.util.notifyListeners(
                    app.report.ReportData(
                        "pull_flower_data_list_fail",
                        "fail"
                    ),
                    "fail",
                    3
                )
                viewModel.results.postValue(Pair(LoadStatus.FAIL, emptyList()))
            }
        } catch (e: CancellationException) {
            // kotlinx CancellationException is an IllegalStateException, so without this rethrow
            // the next catch would swallow cancellation and report it as a network error.
            throw e
        } catch (e: Exception) {
            app.util.notifyListeners(
                app.report.ReportData(
                    "pull_flower_data_list_fail",
                    "Network_Exception"
                ),
                "fail",
                3
            )
            // EXCEPTION separates thrown errors from an unsuccessful reply, which is reported as
            // FAIL.
            viewModel.results.postValue(Pair(LoadStatus.EXCEPTION, emptyList()))
        }
    }

    /**
     * Sorts by datetime in ascending order, and sortedWith is stable, so items with equal
     * datetimes keep their server order.
     */
    class FlowerListDatetimeComparator: Comparator<FlowerDetail> {
        override fun compare(a: FlowerDetail, b: FlowerDetail): Int = a.datetime.compareTo(b.datetime)
    }
}
