/*
 * Loads the user's subscription through PayBilling into live data; cancelSubscription takes its
 * agreement number from that loaded value, so loadSubInfo must have run first.
 */
package paymodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.global.pay.response.VipManagerResult
import com.tools.pay.PayBilling

/** Subscription management's data: the user's subscription from the pay server. */
class SubManagerViewModel : ViewModel() {
    val subInfoLiveData = MutableLiveData<VipManagerResult?>()
    /** True when the pay server could not be reached. */
    val payFailLiveData = MutableLiveData<Boolean>()

    fun loadSubInfo() {
        // Any exception becomes a failure: the flag turns true and the subscription is published
        // as null.
        val result = runCatching { PayBilling.subInfo() }
        payFailLiveData.value = result.isFailure
        subInfoLiveData.value = result.getOrNull()
    }

    /** Cancels the auto-renewal agreement and loads the new state; false if it was refused. */
    fun cancelSubscription(): Boolean {
        val agreementNo = subInfoLiveData.value?.agreementNo
        // A null or empty agreement number short-circuits to false without calling the server.
        val canceled = !agreementNo.isNullOrEmpty() && PayBilling.cancelAgreement(agreementNo)
        loadSubInfo()
        return canceled
    }
}
