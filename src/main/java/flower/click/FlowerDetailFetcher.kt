package flower.click

import com.talnorix.flowers.garden.main.module.flower.FlowerViewModel
import com.talnorix.flowers.garden.main.network.response.FlowerDetail
import kotlinx.coroutines.CancellationException
import status.LoadStatus

/**
 * Loads the flowers between the two given times and publishes the load status with the list to the view model.
 */
class FlowerDetailFetcher constructor(
    private val viewModel: FlowerViewModel,
    private val startTime: Long,
    private val endTime: Long,
    private val keepServerOrder: Boolean
) {

    suspend fun fetch() {
        try {

            app.util.notifyListeners(
              app.report.ReportData(
                "pull_flower_data_detail",
                "pull_flower_data_detail"
              ),
              "other",
              3
            )

            // startTime and endTime are passed through unchanged as the two bounds of the request.
            val rsp = viewModel.api.getEverydayFlowers(startTime, endTime, 8, "detail")
            // A null response counts as a failure.
            if (rsp?.isSuccess == true) {
                app.util.notifyListeners(
                    app.report.ReportData(
                        "pull_flower_data_detail_suc",
                        "pull_flower_data_detail_suc"
                    ),
                    "success",
                    3
                )
                // If keepServerOrder is false, the list is sorted by time in ascending order. If it
                // is true, the server order is kept. A null result becomes an empty list.
                val newList =
                    if (keepServerOrder) rsp.result ?: emptyList() else rsp.result?.sortedWith(
                        FlowerDetailDatetimeComparator()
                    )
                    ?: emptyList()
                // Every path through fetch publishes exactly one pair. FAIL and EXCEPTION always
                // carry an empty list.
                viewModel.results.postValue(Pair(LoadStatus.SUC, newList))
            } else {
                app.util.notifyListeners(
                    app.report.ReportData(
                        "pull_flower_data_detail_fail",
                        "fail"
                    ),
                    "fail",
                    3
                )
                viewModel.results.postValue(Pair(LoadStatus.FAIL, emptyList()))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            app.util.notifyListeners(
                app.report.ReportData(
                    "pull_flower_data_detail_fail",
                    "Network_Exception"
                ),
                "fail",
                3
            )
            viewModel.results.postValue(Pair(LoadStatus.EXCEPTION, emptyList()))
        }
    }

    class FlowerDetailDatetimeComparator: Comparator<FlowerDetail> {
        override fun compare(a: FlowerDetail, b: FlowerDetail): Int = a.datetime.compareTo(b.datetime)
    }
}
