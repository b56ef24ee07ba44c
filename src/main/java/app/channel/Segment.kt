/*
 * Keeps the elements and states of one segment of channel cells and cleans up when a waiter parked
 * in a cell is cancelled. onCancellation finds the cell and swaps its waiter for an interrupted
 * marker with casState. It then clears the element and, for a sender, passes the element to the
 * channel's onUndeliveredElement. onCancelledRequest makes a cancelled receiver on a buffered
 * channel wait for the expansion counters to settle before onSlotCleaned runs.
 */
package app.channel

import app.core.Waiter
import app.coroutines.LinkedSegment
import app.coroutines.Symbol
import app.coroutines.callUndeliveredElement
import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

/**
 * A segment of the channel's cell list. Each cell takes two slots in [data]:
 * the element at `index * 2` and the cell state at `index * 2 + 1`.
 */
class Segment<E>(
    id: Long,
    prev: Segment<E>?,
    val channel: ChannelState<E>?,
    pointers: Int
) : LinkedSegment<Segment<E>>(id, prev, pointers) {

    /**
     * There are two slots per cell, so cell 3 keeps its element in slot 6 and its state in slot 7.
     */
    val data = AtomicReferenceArray<Any?>(ChannelConstants.SEGMENT_SIZE * 2)

    /**
     * The loop repeats only for the two RESUMING states and after a lost compare-and-set. Every
     * other state ends the call.
     */
    override fun onCancellation(index: Int, context: CoroutineContext) {
        val size = ChannelConstants.SEGMENT_SIZE
        // indices from SEGMENT_SIZE upward refer to cancelled senders
        val isSender = index >= size
        // If SEGMENT_SIZE were 32, index 35 would mean the sender in cell 3, and index 3 the
        // receiver in cell 3.
        val cell = if (isSender) index - size else index
        @Suppress("UNCHECKED_CAST")
        val element = data.get(cell * 2) as E
        while (true) {
            val state = getState(cell)
            val channel = this.channel
            if (state !is Waiter && state !is BufferedWaiter) {
                if (state === ChannelConstants.INTERRUPTED_SEND || state === ChannelConstants.INTERRUPTED_RECEIVE) {
                    storeElement(cell, null)
                    if (isSender) {
                        val onUndelivered = channel!!.onUndeliveredElement
                        if (onUndelivered != null) {
                            callUndeliveredElement(onUndelivered, element, context)
                        }
                    }
                    return
                }
                // Another thread is resuming this waiter, so the loop spins until that state
                // settles.
                if (state === ChannelConstants.RESUMING_BY_EXPAND || state === ChannelConstants.RESUMING_BY_RECEIVER) {
                    continue
                }
                // The waiter was already served or the cell is empty, so there is nothing to
                // cancel.
                if (state === ChannelConstants.DONE_RECEIVING || state === ChannelConstants.BUFFERED) {
                    return
                }
                if (state === ChannelConstants.NO_ELEMENT) {
                    return
                }
                throw IllegalStateException("unexpected state: $state")
            }
            // Only the thread that wins the compare-and-set runs the cleanup. A thread that loses
            // reads the state again on the next pass.
            if (casState(cell, state, if (isSender) ChannelConstants.INTERRUPTED_SEND else ChannelConstants.INTERRUPTED_RECEIVE)) {
                storeElement(cell, null)
                onCancelledRequest(cell, !isSender)
                if (isSender) {
                    val onUndelivered = channel!!.onUndeliveredElement
                    if (onUndelivered != null) {
                        callUndeliveredElement(onUndelivered, element, context)
                    }
                }
                return
            }
        }
    }

    /**
     * A sender goes straight to onSlotCleaned. A cancelled receiver on a buffered channel first
     * spins until bufferEndCounter passes its global index, then waits until the completed count
     * matches that buffer end.
     */
    fun onCancelledRequest(index: Int, receiver: Boolean) {
        if (receiver) {
            val channel = this.channel!!
            // If SEGMENT_SIZE were 32, cell 5 of segment 2 would have global index 69.
            val globalIndex = id * ChannelConstants.SEGMENT_SIZE + index
            if (!channel.isBufferless()) {
                // wait until the buffer end has moved past this cell
                while (channel.bufferEndCounter() <= globalIndex) {}
                // Up to EXPAND_WAIT_ITERATIONS plain checks are tried before the code falls back
                // to setting the pause flag and waiting with it set.
                val iterations = ChannelConstants.EXPAND_WAIT_ITERATIONS
                var attempt = 0
                while (true) {
                    val updater = ChannelState.expandFlagUpdater
                    if (attempt >= iterations) {
                        // bit 62 is the pause flag, the lower 62 bits are the completed counter
                        var current: Long
                        do {
                            current = updater.get(channel)
                        } while (!updater.compareAndSet(channel, current, 4611686018427387904L + (current and 0x3fffffffffffffffL)))
                        while (true) {
                            val bufferEnd = channel.bufferEndCounter()
                            val flagUpdater = ChannelState.expandFlagUpdater
                            val state = flagUpdater.get(channel)
                            val completed = state and 0x3fffffffffffffffL
                            val paused = (state and 0x4000000000000000L) != 0L
                            // bufferEndCounter is read twice, so a match counts only if the buffer
                            // end did not move while the flag was being read.
                            if (bufferEnd == completed && bufferEnd == channel.bufferEndCounter()) {
                                // clear the pause flag
                                var value: Long
                                do {
                                    value = flagUpdater.get(channel)
                                } while (!flagUpdater.compareAndSet(channel, value, 0L + (value and 0x3fffffffffffffffL)))
                                break
                            }
                            // If the pause flag was cleared in the meantime, it is set again and
                            // the completed count is kept. A failed compare-and-set is retried by
                            // the loop.
                            if (!paused) {
                                flagUpdater.compareAndSet(channel, state, completed + 4611686018427387904L)
                            }
                        }
                        break
                    }
                    val bufferEnd = channel.bufferEndCounter()
                    // This uses the same double read as above: the wait ends once the completed
                    // count equals a stable buffer end.
                    if (bufferEnd == (updater.get(channel) and 0x3fffffffffffffffL) && bufferEnd == channel.bufferEndCounter()) {
                        break
                    }
                    attempt++
                }
            }
        }
        onSlotCleaned()
    }

    /**
     * Clears the slot after reading it, so the segment no longer holds a reference to the returned
     * element.
     */
    fun retrieveElement(index: Int): E {
        val element = data.get(index * 2)
        storeElement(index, null)
        @Suppress("UNCHECKED_CAST")
        return element as E
    }

    override fun slotCount(): Int = ChannelConstants.SEGMENT_SIZE

    fun casState(index: Int, expected: Any?, value: Any?): Boolean {
        val data = this.data
        var result = true
        val slot = index * 2 + 1
        // Retries only while the slot still holds expected. So false means some other value is
        // there.
        while (!data.compareAndSet(slot, expected, value)) {
            if (data.get(slot) !== expected) {
                result = false
                break
            }
        }
        return result
    }

    fun getState(index: Int): Any? = data.get(index * 2 + 1)

    fun storeElement(index: Int, element: Any?) {
        // lazySet is an ordered write, and other threads may see it later than they would see a
        // plain set.
        data.lazySet(index * 2, element)
    }

    fun setState(index: Int, value: Symbol) {
        data.set(index * 2 + 1, value)
    }
}
