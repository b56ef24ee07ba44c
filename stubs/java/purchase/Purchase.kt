// Stand-in for the pay SDK's payment call (the real SDK and its payment app can't be had here):
// every payment fails with a reason, so nothing here makes a user paid.
package purchase

import android.app.Activity
import com.tools.pay.PayBilling
import products.ProductSku

/** Pays for this product; [onFail] gets (product, code, reason), [onSuccess] the product. */
fun ProductSku.startPurchase(
    activity: Activity,
    onFail: (ProductSku, Int, String) -> Unit,
    onSuccess: (ProductSku) -> Unit
) {
    onFail(this, PayBilling.CODE_UNAVAILABLE, "no payment service here")
}
