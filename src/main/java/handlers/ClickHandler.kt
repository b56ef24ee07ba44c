/*
 * callback takes no arguments and returns nothing, so implementers learn nothing about the tap.
 */
package handlers

/**
 * Something a click listener hands its tap to.
 */
interface ClickHandler {
    fun callback()
}
