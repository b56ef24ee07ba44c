/*
 * A callback that takes no arguments and returns nothing; as a fun interface, it can be written as
 * a lambda.
 */
package app.listeners

/** An action that [ActionClickListener] kind 0 runs. */
fun interface ActionHandler {
    fun execute()
}
