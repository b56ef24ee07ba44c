// Stand-in for the pay SDK's billing and the pay server (the real ones can't be had here): it lists
// the products and answers unpaid. Only a test's own call to setPaidForTest makes the user paid.
package com.tools.pay

import com.global.pay.response.CheckVipStatusResult
import com.global.pay.response.VipManagerResult
import products.ProductSku

object PayBilling {
    /** The code of a payment the user backed out of. */
    const val CODE_CANCELED = 6001
    /** The code of a payment that can't be made. */
    const val CODE_UNAVAILABLE = 4000

    private var subscription: VipManagerResult? = null

    /** The products on sale: a monthly auto-renewal and a year. */
    fun products() = listOf(
        ProductSku("vip_month", 2, 1800, 2500, 2, 30),
        ProductSku("vip_year", 1, 9800, 9800, 0, 365)
    )

    fun checkVipStatus() = subscription.let {
        CheckVipStatusResult(it?.id, it?.isVip == true, it?.inCycle == true, it?.vipFinishAt ?: 0, it?.agreementNo)
    }

    /** The user's subscription, null while unpaid. */
    fun subInfo() = subscription

    /** Ends the auto-renewal under [agreementNo]; the paid period stays. */
    fun cancelAgreement(agreementNo: String): Boolean {
        val sub = subscription?.takeIf { it.agreementNo == agreementNo } ?: return false
        subscription = sub.copy(inCycle = false, nextTime = null, agreementNo = null)
        return true
    }

    /** For tests: makes the user a monthly subscriber, or unpaid again. */
    fun setPaidForTest(paid: Boolean) {
        subscription = if (!paid) null else VipManagerResult(
            "u1", "Tester", null, true, System.currentTimeMillis() + 30L * 86_400_000, "2030-01-01",
            true, "18.00", "agreement-1"
        )
    }
}
