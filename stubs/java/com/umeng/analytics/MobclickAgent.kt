// Stand-in for the Umeng analytics SDK (not served by the registry): keeps the events it is given
// once the SDK is initialised.
package com.umeng.analytics

import android.content.Context
import com.umeng.commonsdk.UMConfigure

object MobclickAgent {
    val events = mutableListOf<Pair<String, Map<String, Any>>>()

    @JvmStatic
    fun onEventObject(context: Context, eventId: String, map: Map<String, Any>) {
        if (UMConfigure.initialized) events.add(eventId to map)
    }

    @JvmStatic
    fun onPageEnd(page: String) {}
}
