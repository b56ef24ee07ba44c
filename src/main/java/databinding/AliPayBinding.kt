/*
 * Inflates the vip_activity_alipay layout with no parent and finds all its views up front. These
 * are the close button, the status bar spacer, two description texts, two product slots, the
 * confirm check and text, the pay and manage buttons, and a success stub.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import com.talnorix.flowers.garden.R

class AliPayBinding private constructor(val root: View) {
    val closeBtn: View = root.requireViewById(R.id.close_btn)
    val statusBarSpace: View = root.requireViewById(R.id.status_bar_space)
    val descText00: TextView = root.requireViewById(R.id.desc_text_00)
    val vipDesc: TextView = root.requireViewById(R.id.vip_desc)
    val product1: FrameLayout = root.requireViewById(R.id.product_1)
    val product2: FrameLayout = root.requireViewById(R.id.product_2)
    val paySubDesc: TextView = root.requireViewById(R.id.pay_sub_desc)
    val payConfirmCheck: View = root.requireViewById(R.id.pay_confirm_check)
    val payConfirmDesc: TextView = root.requireViewById(R.id.pay_confirm_desc)
    val payBtn: TextView = root.requireViewById(R.id.pay_btn)
    val vipManagerBtn: TextView = root.requireViewById(R.id.vip_manager_btn)
    /**
     * The stub holds no inflated content until a caller inflates it or makes it visible; it then
     * replaces itself in the hierarchy.
     */
    val paySuccessStub: ViewStub = root.requireViewById(R.id.pay_success_stub)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            AliPayBinding(inflater.inflate(R.layout.vip_activity_alipay, null, false))
    }
}
