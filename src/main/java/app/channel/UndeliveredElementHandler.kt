/*
 * When invoked, passes a never-delivered element to the channel's onUndeliveredElement in the
 * continuation's context, and skips the NO_ELEMENT marker.
 */
package app.channel

import app.coroutines.callUndeliveredElement
import app.select.CancellableContinuation

internal class UndeliveredElementHandler(
    val element: Any?,
    val channel: ChannelState<Any?>,
    val continuation: CancellableContinuation<*>
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (element !== ChannelConstants.NO_ELEMENT) callUndeliveredElement(channel.onUndeliveredElement!!, element, continuation.context)
    }
}
