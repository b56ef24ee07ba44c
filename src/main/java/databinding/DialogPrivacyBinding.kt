/*
 * Inflates the privacy dialog with no parent and finds its body and message texts and its OK and
 * cancel buttons by id, all at construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.talnorix.flowers.garden.R

class DialogPrivacyBinding private constructor(val root: View) {
    val dialogPrivacyBody: TextView = root.requireViewById(R.id.dialog_privacy_body)
    val dialogPrivacyMessage: TextView = root.requireViewById(R.id.dialog_privacy_message)
    /**
     * The buttons are TextViews, so their labels can be set without a cast.
     */
    val dialogPrivacyOk: TextView = root.requireViewById(R.id.dialog_privacy_ok)
    val dialogPrivacyCancel: TextView = root.requireViewById(R.id.dialog_privacy_cancel)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            DialogPrivacyBinding(inflater.inflate(R.layout.dialog_privacy, null, false))
    }
}
