/*
 * Click handlers for the VIP pay page, each holding the activity it acts on. The agreement tick
 * keeps its state in the view's selected flag. The pay button reads that flag from the confirm
 * check before it pays. Product taps pass their slot and product to selectProduct.
 */
package vip

import android.app.Activity
import android.text.style.ClickableSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import app.pay.AnalyticsTracker
import com.ixrivia.pay.R
import com.ixrivia.pay.ui.AliPayActivity
import products.ProductSku

/** Closes the page: as a click listener or as a toolbar back listener. */
class BackClickListener(private val activity: Activity) : View.OnClickListener, (View) -> Unit {
    override fun onClick(v: View) = activity.finish()

    /**
     * The same action through the function type, so one instance also serves where a (View) ->
     * Unit is expected.
     */
    override fun invoke(v: View) = activity.finish()
}

/** The agreement tick: each tap turns it on or off. */
class PayCheckClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        v.isSelected = !v.isSelected
    }
}

/** Pays once the agreement is ticked; otherwise asks for the tick. */
class PayClickListener(private val activity: AliPayActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.binding.payConfirmCheck.isSelected) {
            activity.pay()
        } else {
            // Product type 2 gets the auto-renewal hint; any other type, or no selection, gets the
            // plain VIP hint.
            val hint = if (activity.selectedProd?.type() == 2) R.string.sub_auto_renewal_hint else R.string.sub_pay_vip_hint
            Toast.makeText(activity, hint, Toast.LENGTH_SHORT).show()
        }
    }
}

class ProductItemClickListener(
    private val activity: AliPayActivity,
    private val slot: FrameLayout,
    private val product: ProductSku
) : View.OnClickListener {
    override fun onClick(v: View) = activity.selectProduct(slot, product)
}

/** The auto-renewal agreement link. */
class AutoRenewalSpan(activity: AliPayActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Does nothing when no tracker callback is set.
        AnalyticsTracker.autoRenewalClick?.invoke()
    }
}
