/*
 * Runs one action picked by kind: kinds 0 and 1 each cast the target and call its c method, and
 * any other kind dismisses a pay dialog.
 */
package callbacks

import pay.BaseDialog
import pay.PayDialog

class ActionRunnable(val kind: Int, val target: Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as androidx.camera.core.f_2.i_2).c()
            1 -> (target as androidx.emoji2.text.l_2.b_2).c()
            else -> {
                val dialog: BaseDialog = target as PayDialog
                dialog.dismiss()
            }
        }
    }
}
