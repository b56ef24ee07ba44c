/*
 * Flushes analytics first, then runs the optional block, if present.
 */
package app.presentation

import app.pay.AnalyticsTracker

class SuspendedCallbackLambda(private val block: (() -> Unit)?) {

    suspend fun execute() {
        AnalyticsTracker.instance.flush()
        block?.invoke()
    }

}
