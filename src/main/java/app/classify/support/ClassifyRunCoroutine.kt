package app.classify.support

import a3.launch
import a3.viewModelScope
import a3.withContext
import com.talnorix.flowers.garden.main.module.classify.ClassifyViewModel
import network.response.CommonClassifyResponse
import status.LoadStatus
import y9.l0_2

suspend fun ClassifyViewModel.classifyRunCoroutine(
    originPicPath: String,
    picPath: String?
) {
    try {
        fetchAccessToken {
            // A null token ends the attempt with NULL_TOKEN and no results, and no classification
            // request is made.
            if (it == null) {
                resultLiveData.value.k(LoadStatus.NULL_TOKEN to emptyList())
                return@fetchAccessToken
            }
            var l = resultLiveData.value
            viewModelScope.launch {
                try {
                    val response: CommonClassifyResponse = api.classifyPlant(it, picPath, 10)
                    // Drops results scoring below 0.01; if none remain, the call counts as a
                    // failure.
                    val objectList = response.objectList?.filter { result ->
                        !(result.objScore < 0.01f)
                    }?.let { ArrayList(it) }
                    if (!response.isSuccess || objectList == null || objectList.size <= 0) {
                        reasonLiveData.value.j(response.errorCode)
                        l.k(LoadStatus.FAIL to emptyList())
                        return@launch
                    }

                    val list = BaikeInfoUtil.attachBaikeInfo(objectList)
                    l.k(LoadStatus.SUC to list)

                    // History is saved only after SUC is posted, so an exception while saving
                    // posts EXCEPTION after SUC.
                    withContext(l0_2.b) {
                        saveClassifyHistory(originPicPath, list)
                    }
                } catch (e: Exception) {
                    l.k(LoadStatus.EXCEPTION to emptyList())
                }
            }
        }
    } catch (e: Exception) {
        resultLiveData.value.k(LoadStatus.EXCEPTION to emptyList())
    }
}
