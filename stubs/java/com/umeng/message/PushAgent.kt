// Stand-in for the Umeng push SDK (not served by the registry): registration and app start.
package com.umeng.message

import android.content.Context
import pay.PushMessageHandler

class PushAgent private constructor(val context: Context) {
    var registered = false
    var started = false
    var handler: PushMessageHandler? = null

    fun register(appKey: String, messageSecret: String, handler: PushMessageHandler) {
        this.handler = handler
        registered = appKey.isNotEmpty() && messageSecret.isNotEmpty()
    }

    fun onAppStart() { started = true }

    companion object {
        private var instance: PushAgent? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): PushAgent =
            instance ?: PushAgent(context.applicationContext).also { instance = it }
    }
}
