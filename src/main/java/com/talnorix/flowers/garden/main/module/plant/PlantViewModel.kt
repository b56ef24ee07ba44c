package com.talnorix.flowers.garden.main.module.plant

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import network.api.PlantApi

class PlantViewModel(private val api: PlantApi): ViewModel() {

    val results by lazy { MutableLiveData<Any>() }
    val loading by lazy { MutableLiveData<Any>() }

    fun get(id: Long) {
        // viewModelScope uses the main dispatcher, so value can be set directly.
        viewModelScope.launch {
            results.value = api.getArticleDetail(id)
        }
    }

}
