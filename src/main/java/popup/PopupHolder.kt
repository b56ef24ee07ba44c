/*
 * Only a contract: how the popup closes and when dismissAction runs are left to implementations.
 */
package popup

/**
 * A popup that listeners can close; [dismissAction], when set, runs after it closes.
 */
interface PopupHolder {
    val dismissAction: (() -> Unit)?

    fun dismiss()
}
