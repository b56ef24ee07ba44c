package app.pay

import android.content.Context
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function4

/**
 * The pay facade: the pay config and callbacks that PayInitializer stores, read by the pages.
 */
object AnalyticsTracker {
    var config: PayConfig? = null
    var remoteConfig: RemoteConfig? = null
    /** Pay events as (key, params, value, level), handed on to the app's reports. */
    var report: Function4<String, String, String, Int, Unit>? = null
    var agreementClick: Function0<Unit>? = null
    var privacyClick: Function0<Unit>? = null
    var autoRenewalClick: Function0<Unit>? = null
    var openMainCallback: Function0<Unit>? = null

    /**
     * Entry of the VIP flow from [source]; [onResult] gets (paid, fromPayPage).
     */
    fun launch(context: Context, source: String, onResult: ((Boolean, Boolean) -> Unit)?) {
    }

    /** Paid access as the pay SDK last answered; unpaid until it answers otherwise. */
    var unlocked = false

    fun isUnlocked(): Boolean = unlocked

    /**
     * Asks the pay SDK again for paid access (after its keys changed). The SDK stand-in keeps no
     * accounts yet, so there is nothing new to read.
     */
    fun refresh() {
    }
}
