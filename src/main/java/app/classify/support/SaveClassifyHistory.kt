/*
 * Picks the classification result with the highest objScore and inserts it as a history record
 * through the view model's cache store. An empty list saves nothing, and any failure other than
 * cancellation is only logged.
 */
package app.classify.support

import com.talnorix.flowers.garden.main.module.classify.ClassifyViewModel
import android.util.Log
import app.entity.HistoryRecord
import java.text.SimpleDateFormat
import kotlinx.coroutines.CancellationException
import network.response.CommonClassifyResponse

/**
 * Saves the highest-scoring classification result to the history.
 */
class SaveClassifyHistory(private val results:List<CommonClassifyResponse.ObjectResult>, private val viewModel: ClassifyViewModel, private val imagePath:String) {

    suspend fun save() {
        try {
            if (results.isNotEmpty()) {
                // maxBy throws on an empty list, which the isNotEmpty check rules out; on a tie
                // the first top-scoring result wins.
                val result = results.maxBy {
                    it.objScore
                }
                val now = System.currentTimeMillis()
                // Keeps only the year and month, and the month is not zero-padded.
                val date = SimpleDateFormat("yyyy-M").format(now)
                val url = result.baikeInfo?.baikeUrl

                // Falls back to an encyclopedia link built from objName when no non-empty url
                // comes back.
                val historyUrl = if (url != null && url.isNotEmpty()) {
                    url
                } else {
                    "https://baike.baidu.com/item/" + result.objName
                }
                viewModel.cacheStore.insert(
                    HistoryRecord(
                        id = 0L,
                        imagePath = imagePath,
                        date = now,
                        localDate = date,
                        flowerName = result.objName ?: "",
                        imageUrl = result.baikeInfo?.imageUrl ?: "",
                        detail = result.baikeInfo?.description ?: "",
                        descUrl = historyUrl
                    )
                )
            }
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation working, since the generic catch below would
            // otherwise swallow it.
            throw e
        }catch (e:Exception){
            Log.w("SaveClassifyHistory", "History record not saved", e)
        }
    }
}
