package com.talnorix.flowers.garden.main.module.plant

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talnorix.flowers.garden.main.network.response.PlantHelpResponse
import kotlinx.coroutines.launch
import network.api.PlantApi
import status.LoadStatus

class PlantViewModel(private val api: PlantApi): ViewModel() {

    val results by lazy { MutableLiveData<Any>() }
    val loading by lazy { MutableLiveData<Pair<LoadStatus, List<PlantHelpResponse.Article>?>>() }

    fun get(id: Long) {
        // viewModelScope uses the main dispatcher, so value can be set directly.
        viewModelScope.launch {
            results.value = api.getArticleDetail(id)
        }
    }

    /**
     * Loads the article list into [loading]: SUC with the list, FAIL for an error answer, EXCEPTION
     * when the server can't be reached.
     */
    fun loadPlantHelps() {
        viewModelScope.launch {
            loading.value = try {
                val response = api.getArticles()
                if (response.isSuccess) LoadStatus.SUC to response.result else LoadStatus.FAIL to null
            } catch (e: Exception) {
                LoadStatus.EXCEPTION to null
            }
        }
    }

}
