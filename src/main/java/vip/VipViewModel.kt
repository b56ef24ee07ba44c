/*
 * Each load sets its live data directly from a PayBilling call on the calling thread; setValue
 * requires that thread to be the main thread.
 */
package vip

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.global.pay.response.CheckVipStatusResult
import com.global.pay.response.VipManagerResult
import com.tools.pay.PayBilling
import products.ProductSku

/**
 * The VIP page's data from the pay server: the products, the VIP status and the user's
 * subscription.
 */
class VipViewModel : ViewModel() {
    val products = MutableLiveData<List<ProductSku>>()
    val subscription = MutableLiveData<CheckVipStatusResult>()
    val userInfo = MutableLiveData<VipManagerResult?>()

    /** Empties the product list until the next [load]. */
    fun reset() {
        // An empty list rather than null, so ProductsObserver hides both slots and disables
        // paying.
        products.value = emptyList()
    }

    fun load() {
        products.value = PayBilling.products()
        subscription.value = PayBilling.checkVipStatus()
    }

    fun loadSub() {
        userInfo.value = PayBilling.subInfo()
    }
}
