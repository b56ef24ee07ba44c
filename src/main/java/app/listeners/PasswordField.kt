/*
 * Exposes the password input, which may be null, and a hook that redraws it.
 */
package app.listeners

import android.widget.EditText

/**
 * A password input whose mask a listener toggles; [refresh] redraws its show/hide state.
 */
interface PasswordField {
    val input: EditText?

    fun refresh()
}
