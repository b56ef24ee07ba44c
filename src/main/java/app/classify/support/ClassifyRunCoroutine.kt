/*
 * Runs one plant identification: an access token is fetched first, the picture is then sent to the
 * classify API in the view model's scope, and the outcome is posted to the result LiveData as a
 * load status paired with a list, results on SUC and empty otherwise.
 */
package app.classify.support

import androidx.lifecycle.viewModelScope
import com.talnorix.flowers.garden.main.module.classify.ClassifyViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.response.CommonClassifyResponse
import status.LoadStatus

suspend fun ClassifyViewModel.classifyRunCoroutine(
    originPicPath: String,
    picPath: String?
) {
    try {
        fetchAccessToken {
            if (it == null) {
                resultLiveData.value.postValue(LoadStatus.NULL_TOKEN to emptyList<Any>())
                return@fetchAccessToken
            }
            // Read once, so every post from the coroutine reaches this same LiveData.
            var liveData = resultLiveData.value
            viewModelScope.launch {
                try {
                    val response: CommonClassifyResponse = api.classifyPlant(it, picPath.orEmpty(), 10)
                    // Scores under 0.01 are dropped: 0.005 goes, 0.01 stays; a null list counts as
                    // failure below.
                    val objectList = response.objectList?.filter { result ->
                        !(result.objScore < 0.01f)
                    }?.let { ArrayList(it) }
                    if (!response.isSuccess || objectList == null || objectList.size <= 0) {
                        reasonLiveData.value.value = response.errorCode
                        liveData.postValue(LoadStatus.FAIL to emptyList<Any>())
                        return@launch
                    }

                    val list = BaikeInfoUtil.attachBaikeInfo(objectList)
                    liveData.postValue(LoadStatus.SUC to list)

                    // History is saved only after SUC is posted; save() keeps its own failures,
                    // so SUC and its results stand.
                    withContext(Dispatchers.IO) {
                        SaveClassifyHistory(list, this@classifyRunCoroutine, originPicPath).save()
                    }
                } catch (e: Exception) {
                    liveData.postValue(LoadStatus.EXCEPTION to emptyList<Any>())
                }
            }
        }
    } catch (e: Exception) {
        resultLiveData.value.postValue(LoadStatus.EXCEPTION to emptyList<Any>())
    }
}
