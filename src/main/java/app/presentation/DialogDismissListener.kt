/*
 * On click, reports true to the optional listener and then closes the loading dialog.
 */
package app.presentation

import android.view.View
import app.dialog.AiLoadingDialog

internal class DialogDismissListener(val listener: ((Boolean) -> Unit)?, val dialog: AiLoadingDialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        listener?.invoke(true)
        dialog.dismiss()
    }
}
