/*
 * Holds the classify result and failure reason as lazily created LiveData and supplies an access
 * token for requests. fetchAccessToken reuses the token stored in preferences while more than the
 * buffer remains before its expiry. Otherwise it requests a new one from the API, stores the token
 * and expiry time, and passes it to the callback. Every failure path passes null, and config must
 * be set before the call.
 */
package com.talnorix.flowers.garden.main.module.classify

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import network.api.PlantApi
import app.prefs.SettingsStore
import app.history.CacheStore
import status.LoadStatus

class ClassifyViewModel(val api: PlantApi) : ViewModel() {

    /**
     * Because these are Lazy, callers read .value to get the MutableLiveData, and the first read
     * creates it.
     */
    val resultLiveData = lazy { MutableLiveData<Pair<LoadStatus, Any?>>() }
    val reasonLiveData = lazy { MutableLiveData<Any?>() }

    lateinit var config: SettingsStore
    lateinit var cacheStore: CacheStore

    suspend fun fetchAccessToken(callback: (String?) -> Unit) {
        val currentTime = System.currentTimeMillis()

        // With expiry stored at 1,000,000 ms and now at 600,000 ms, 400,000 ms remain, which is
        // above 300,000, so the cached string is used. A missing expiry reads as 0, which gives a
        // negative remainder and a fresh fetch.
        val token = (config.preferences().getLong(config.androidTokenExpireKey, 0) - currentTime)
            .takeIf { it > 5 * 60 * 1000 }              // 5 min buffer
            ?.run { config.preferences().getString(config.androidTokenKey, null) }

        if (token != null) {
            callback(token)
            return
        }

        val response = api.getAccessToken()

        if (!response.isSuccess) {
            callback(null)
            return
        }

        val result = response.result
        val accessToken = result?.token
        if (result == null || accessToken == null ) {
            callback(null)
            return
        }

        config.saveString(config.androidTokenKey, accessToken )
        // expiresTime is taken as seconds, so an expiresTime of 7200 stores now plus 7,200,000 ms.
        val expire = System.currentTimeMillis() + result.expiresTime * 1000
        config.preferences().edit().putLong(config.androidTokenExpireKey, expire).apply()
        callback(accessToken )
    }
}
