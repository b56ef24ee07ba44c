/*
 * The messages and the unread count live in companion state shared by all instances. Each instance
 * is a lifecycle observer. On start it joins the started set and receives the current count, and
 * on stop it leaves, so count changes reach only started screens. receive posts its work to the
 * main looper, so a push from any thread changes the list there.
 */
package com.ixrivia.pay.push

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Holds the pushed messages and counts those not read yet; tells [onUnreadChanged] the unread count
 * while the lifecycle it observes is started.
 */
class MessageUnReadManager(activity: Activity) : LifecycleEventObserver {
    var onUnreadChanged: ((Int) -> Unit)? = null

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            // Because started is a set, a repeated add is ignored, and each instance is told once
            // per change.
            started.add(this)
            onUnreadChanged?.invoke(unread)
        } else if (event == Lifecycle.Event.ON_STOP) {
            started.remove(this)
        }
    }

    companion object {
        /** The messages received, newest first. */
        val messages = mutableListOf<String>()
        var unread = 0
            private set
        private val started = mutableSetOf<MessageUnReadManager>()
        private val main = Handler(Looper.getMainLooper())

        /** Keeps a pushed message, unread, on the main thread. */
        fun receive(message: String) {
            main.post {
                messages.add(0, message)
                // For example, three pushes starting from a count of 0 give 3, with the latest
                // message at index 0.
                setUnread(unread + 1)
            }
        }

        fun markAllRead() = setUnread(0)

        private fun setUnread(count: Int) {
            unread = count
            started.forEach { it.onUnreadChanged?.invoke(count) }
        }
    }
}
