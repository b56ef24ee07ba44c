/*
 * Observers that push the VIP page's live data into its views: products go into two fixed slots,
 * the VIP status controls the manager button and the subscription info fills the description.
 * finishAfterDelay is a suspend helper that closes the page after a pause.
 */
package vip

import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import com.global.pay.response.CheckVipStatusResult
import com.global.pay.response.VipManagerResult
import com.ixrivia.pay.R
import com.ixrivia.pay.ui.AliPayActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay
import products.ProductSku

/** Binds the products into the page's slots; the first becomes the choice. */
class ProductsObserver(private val activity: AliPayActivity) : Observer<List<ProductSku>> {
    override fun onChanged(products: List<ProductSku>?) {
        // Clears the previous choice first, so it cannot point at a product from an older list.
        activity.selectedProd = null
        activity.selectedItemView = null
        // There are only two slots, so a third product or later one is never shown. A missing
        // product hides its slot; for example, a single product hides product2.
        listOf(activity.binding.product1, activity.binding.product2).forEachIndexed { i, slot ->
            val product = products?.getOrNull(i)
            if (product != null) activity.bindProductItem(slot, product) else slot.visibility = View.GONE
        }
        // Paying is disabled for a null or empty list.
        activity.binding.payBtn.isEnabled = !products.isNullOrEmpty()
    }
}

/** Offers subscription management to a VIP. */
class SubscriptionObserver(private val activity: AliPayActivity) : Observer<CheckVipStatusResult> {
    override fun onChanged(status: CheckVipStatusResult?) {
        activity.binding.vipManagerBtn.visibility = if (status?.isVip == true) View.VISIBLE else View.GONE
    }
}

class UserInfoHandler(private val activity: AliPayActivity) : Observer<VipManagerResult?> {
    override fun onChanged(info: VipManagerResult?) {
        activity.binding.vipDesc.text = vipDescText(activity, info)
    }
}

/** "VIP until <date>", or not VIP. */
fun vipDescText(context: Context, info: VipManagerResult?): String =
    if (info?.isVip == true) {
        // vipFinishAt is read as epoch milliseconds and formatted as year-month-day in the
        // device's default time zone.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(info.vipFinishAt))
        context.getString(R.string.vip_finish_time, date)
    } else {
        context.getString(R.string.vip_not_vip)
    }

/** Closes the pay page a moment after the success overlay shows. */
suspend fun finishAfterDelay(activity: AliPayActivity) {
    delay(2000)
    activity.finish()
}
