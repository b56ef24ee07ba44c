/*
 * Inflates the subscription manager screen with no parent and finds its views by id at
 * construction. These are the toolbar, user name, VIP text, next charge time and price, cancelled
 * note, cancel button and failure stub.
 */
package paybinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import com.product.base.ui.AppToolBar
import com.talnorix.flowers.garden.R

class ActivitySubManagerBinding private constructor(val root: View) {
    val payToolbar: AppToolBar = root.requireViewById(R.id.pay_toolbar)
    val username: TextView = root.requireViewById(R.id.username)
    val vipDesc: TextView = root.requireViewById(R.id.vip_desc)
    val nextPayTime: TextView = root.requireViewById(R.id.next_pay_time)
    val nextPayPrice: TextView = root.requireViewById(R.id.next_pay_price)
    val subCanceled: TextView = root.requireViewById(R.id.sub_canceled)
    /**
     * SubInfoObserver shows this only while agreementNo is non-empty; otherwise a VIP sees
     * subCanceled instead.
     */
    val nextPaySubMana: TextView = root.requireViewById(R.id.next_pay_sub_mana)
    val payFailStub: ViewStub = root.requireViewById(R.id.pay_fail_stub)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivitySubManagerBinding(inflater.inflate(R.layout.activity_sub_manager, null, false))
    }
}
