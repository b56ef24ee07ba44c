/*
 * Inflates the dialog layout with no parent and binds the tip text and the open button.
 * requireViewById throws at once if either id is missing.
 */
package app.pay.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.talnorix.flowers.garden.R

/** The feedback dialog's content: the contact tip and the button that opens the applet. */
class DialogBinding private constructor(val root: View) {
    val tvTip: TextView = root.requireViewById(R.id.tv_tip)
    val btnOpen: TextView = root.requireViewById(R.id.btn_open)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            DialogBinding(inflater.inflate(R.layout.dialog, null, false))
    }
}
