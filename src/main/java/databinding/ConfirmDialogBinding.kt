/*
 * Inflates the pay confirm dialog layout with no parent and finds its message text and its cancel
 * and OK buttons at construction, so a missing id throws from inflate.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.talnorix.flowers.garden.R

class ConfirmDialogBinding private constructor(val root: View) {
    val confirmMessage: TextView = root.requireViewById(R.id.confirm_message)
    val confirmCancelBtn: TextView = root.requireViewById(R.id.confirm_cancel_btn)
    val confirmOkBtn: TextView = root.requireViewById(R.id.confirm_ok_btn)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ConfirmDialogBinding(inflater.inflate(R.layout.pay_layout_confirm_dialog, null, false))
    }
}
