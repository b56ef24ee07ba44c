package app.pay

import android.content.Context

class ConsentResultAction(private val context: Context) : (Boolean, Boolean) -> Unit {

    private val onResult: ((Boolean) -> Unit)? = null

    override fun invoke(isAllow: Boolean, forceUpdate: Boolean) {
        onResult?.invoke(isAllow)
        // Analytics is enabled only when consent and forceUpdate are both true. Otherwise nothing
        // changes.
        if (isAllow && (forceUpdate)) {
            AnalyticsTracker.setAllowed(context, true)
        }
    }
}
