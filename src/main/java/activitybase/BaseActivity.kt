/*
 * Provides an Activity base class that owns a LifecycleRegistry and uses the androidx
 * KeyEventDispatcher to route key events. The registry is created in the init block, so it exists
 * before any lifecycle callback. onCreate then attaches ReportFragment, which reports the
 * activity's lifecycle events to that registry. Key events first go to the decor view's
 * pre-hierarchy handlers. Events those handlers leave unhandled reach Activity's own dispatch
 * through the Component callback superDispatchKeyEvent.
 */
package activitybase

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import androidx.collection.SimpleArrayMap
import androidx.core.view.KeyEventDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ReportFragment

open class BaseActivity() : Activity(), LifecycleOwner, KeyEventDispatcher.Component {

    private val lifecycleRegistry: LifecycleRegistry

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this injection the registry would receive no lifecycle events from the activity.
        ReportFragment.injectIfNeededIn(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Set before super saves state, so observers see CREATED from this point on.
        lifecycleRegistry.markState(Lifecycle.State.CREATED)
        super.onSaveInstanceState(outState)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val view = window.decorView
        return if (view != null && KeyEventDispatcher.dispatchBeforeHierarchy(view, event)) {
            // If the pre-hierarchy handlers do not consume the event, KeyEventDispatcher calls
            // back into this Component through superDispatchKeyEvent.
            true
        } else KeyEventDispatcher.dispatchKeyEvent(this, view, this, event)
    }

    final override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
        val view = window.decorView
        return if (view != null && KeyEventDispatcher.dispatchBeforeHierarchy(
                view,
                event
            )
        ) {
            true
        } else super.dispatchKeyShortcutEvent(event)
    }

    /**
     * Dispatches the key event to the default Activity implementation.
     *
     * @param event The key event.
     * @return True if the event was handled, false otherwise.
     */
    final override fun superDispatchKeyEvent(event: KeyEvent): Boolean {
        // Calls super rather than dispatchKeyEvent, which would re-enter the override above and
        // loop.
        return super.dispatchKeyEvent(event)
    }

    init {
        SimpleArrayMap<Any, Any>()
        lifecycleRegistry = LifecycleRegistry(this)
    }

    override fun getLifecycle(): LifecycleRegistry {
        return lifecycleRegistry
    }
}
