package app.pay

import android.content.Context

class ConsentResultAction(private val context: Context) : (Boolean, Boolean) -> Unit {

    private val onResult: ((Boolean) -> Unit)? = null

    override fun invoke(isAllow: Boolean, forceUpdate: Boolean) {
        onResult?.invoke(isAllow)
        // Access is allowed only when both are true (paid, and a payment was cancelled before).
        // Otherwise nothing changes.
        if (isAllow && (forceUpdate)) {
            AnalyticsTracker.setAllowed(context, true)
        }
    }
}
