/*
 * Handles a click by kind. Kind 1 switches whether a password field masks its text, and kind 2
 * reports a next-button click and moves a flower detail pager to the page one past the day offset.
 * Kind 3 calls a click handler's callback, and any other kind, including 0, dismisses a popup and
 * then runs its optional dismiss action.
 */
package clicks2

import android.text.method.PasswordTransformationMethod
import android.view.View
import app.listeners.PasswordField
import app.report.ReportData
import app.util.notifyListeners
import com.talnorix.flowers.garden.main.module.flower.FlowerDetailActivity
import handlers.ClickHandler
import popup.PopupHolder

/**
 * OnClickListener whose action is chosen by [kind].
 */
class MultiClickListener(val kind: Int, val target: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            1 -> {
                val passwordField = target as PasswordField
                val field = passwordField.input
                if (field != null) {
                    // The cursor position is saved before the transformation changes and is put
                    // back afterwards, but only when it is not negative.
                    val start = field.selectionEnd
                    // A current PasswordTransformationMethod is cleared so the text shows, and any
                    // other state turns masking on.
                    field.transformationMethod = if (passwordField.input?.transformationMethod != null && passwordField.input?.transformationMethod is PasswordTransformationMethod) null else PasswordTransformationMethod.getInstance()
                    if (start >= 0) field.setSelection(start)
                    passwordField.refresh()
                }
            }
            2 -> {
                val activity = target as FlowerDetailActivity
                notifyListeners(ReportData("click_next_button", "next_button"), "click", 3)
                activity.binding.flowersPager.setCurrentItem(activity.dayOffset + 1)
            }
            3 -> {
                val handler = target as ClickHandler
                handler.callback()
            }
            else -> {
                val popup = target as PopupHolder
                popup.dismiss()
                // The popup is dismissed first, so the action runs after it has closed, and a null
                // action is skipped.
                popup.dismissAction?.invoke()
            }
        }
    }
}
