/*
 * Builds a confirm dialog from ConfirmDialogBinding, with the window background set from a color
 * resource and the root fixed at 266.7 dp wide. Cancel always dismisses the dialog, while OK first
 * asks the optional interceptor. The setters show, hide or relabel the buttons and set the message
 * text.
 */
package pay.confirm

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import app.utils.DensityUtils
import com.ixrivia.pay.R
import databinding.ConfirmDialogBinding

class ConfirmDialog(context: Context) : Dialog(context) {

    companion object {
        const val MODE_DEFAULT = 0
    }

    val binding by lazy {
        ConfirmDialogBinding.inflate(layoutInflater)
    }

    var interceptor: ((Dialog) -> Boolean)? = null // OK点击事件，返回true可以直接dismiss dialog

    init {
        window?.setBackgroundDrawableResource(R.color.colorTranslate)
        setContentView(binding.root)
        binding.root.layoutParams.width = DensityUtils.dpToPx(context, 266.7f)
        binding.confirmCancelBtn.setOnClickListener {
            dismiss()
        }
        binding.confirmOkBtn.setOnClickListener {
            // A null interceptor defaults to true, so the dialog closes.
            val needDismiss = interceptor?.invoke(this) ?: true
            if (needDismiss) {
                dismiss()
            }
        }
    }

    fun setCancelText(@StringRes id: Int) {
        // A resource id of 0 or less hides the button and leaves its text unchanged; setOkText
        // follows the same rule.
        this.binding.confirmCancelBtn.visibility = if (id > 0) View.VISIBLE else View.GONE
        if (id > 0) this.binding.confirmCancelBtn.setText(id)
    }

    fun setMessage(@StringRes id: Int) {
        this.binding.confirmMessage.setText(id)
    }

    fun setOkText(@StringRes id: Int) {
        this.binding.confirmOkBtn.visibility = if (id > 0) View.VISIBLE else View.GONE
        if (id > 0) this.binding.confirmOkBtn.setText(id)
    }
}
