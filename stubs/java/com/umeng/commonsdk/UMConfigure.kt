// Stand-in for the Umeng common SDK (not served by the registry): keeps its set-up state.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1
    var appKey: String? = null
    var channel: String? = null
    var initialized = false
    private var logEnabled = false

    @JvmStatic
    fun preInit(context: Context, appKey: String?, channel: String?) {
        this.appKey = appKey
        this.channel = channel
    }

    @JvmStatic
    fun init(context: Context, appKey: String?, channel: String?, deviceType: Int, pushSecret: String?) {
        this.appKey = appKey
        initialized = true
    }

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) { logEnabled = enabled }
}
