/*
 * Keeps the pay setup and its callbacks as mutable fields for the whole process, and gates paid
 * features on the billing's VIP status. Every access check first re-reads that status into
 * unlocked. A paid user is therefore answered at once, and only an unpaid user opens the VIP page.
 * The price helpers format integer amounts in hundredths as yuan.
 */
package app.pay

import android.content.Context
import com.ixrivia.pay.R
import com.ixrivia.pay.ui.AliPayActivity
import com.tools.pay.PayBilling
import java.util.Locale
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function4
import products.ProductSku

/**
 * The pay facade: the pay config and callbacks that PayInitializer stores, read by the pages, and
 * the access gate, whose answer comes from the billing.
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

    /** Whether the billing answered paid when last asked. */
    private var unlocked = false

    /**
     * Returns the last answer stored by refresh, setAllowed or an access check, without asking the
     * billing again.
     */
    fun isUnlocked() = unlocked

    /** Asks the billing again whether the user has paid. */
    fun refresh() {
        unlocked = PayBilling.checkVipStatus().isVip
    }

    /** Allows access once the pay page reports payment, only while the billing agrees. */
    fun setAllowed(context: Context, allowed: Boolean) {
        // Both values must agree. Passing true while the billing says the user is not VIP still
        // leaves access off. Passing false turns access off without asking the billing at all.
        unlocked = allowed && PayBilling.checkVipStatus().isVip
    }

    /**
     * Grants a paid user at once; otherwise opens the VIP page from [source] and grants only when
     * the page reports payment.
     */
    fun requestAccess(context: Context, source: String, onResult: (Boolean) -> Unit) {
        refresh()
        if (unlocked) {
            onResult(true)
            return
        }
        // After the page reports, the billing is asked again. A page answer of paid that the
        // billing does not confirm therefore still gives false. The page's second value is ignored
        // here.
        AliPayActivity.launch(context, source) { paid, _ ->
            refresh()
            onResult(paid && unlocked)
        }
    }

    /**
     * Entry of the VIP flow from [source]: the VIP page for an unpaid user; [onResult] gets
     * (paid, payCanceled).
     */
    fun launch(context: Context, source: String, onResult: ((Boolean, Boolean) -> Unit)?) {
        // Unlike requestAccess, an unpaid user's answer comes straight from the page, with no
        // second billing check. A null onResult is accepted.
        refresh()
        if (unlocked) {
            onResult?.invoke(true, false)
        } else {
            AliPayActivity.launch(context, source, onResult)
        }
    }

    fun priceText(product: ProductSku) = yuan(product.price)

    fun originalPriceText(product: ProductSku) = yuan(product.originalPrice)

    /** The renewal period's unit, e.g. "month". */
    fun renewalCycleText(product: ProductSku, context: Context): String = when (product.periodUnit()) {
        // Unit 1 fills the months string with "3". Unit 2 and any unit not listed fall through to
        // the single-month string.
        0 -> context.getString(R.string.vip_sub_unit_year)
        1 -> context.getString(R.string.vip_sub_unit_months, "3")
        3 -> context.getString(R.string.vip_sub_unit_day_one)
        4 -> context.getString(R.string.vip_sub_unit_forever)
        5 -> context.getString(R.string.vip_sub_unit_week)
        else -> context.getString(R.string.vip_sub_unit_month)
    }

    /** What each renewal charges, e.g. "¥25.00/month". */
    fun nextChargeText(product: ProductSku, context: Context) =
        originalPriceText(product) + "/" + renewalCycleText(product, context)

    /**
     * For example, 2500 becomes "¥25.00". Locale.US keeps a dot as the decimal separator whatever
     * the device language is.
     */
    private fun yuan(fen: Int) = "¥" + String.format(Locale.US, "%.2f", fen / 100.0)
}
