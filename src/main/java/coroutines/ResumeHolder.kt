/*
 * Lock-free holder with one volatile state that moves from a registering marker to a growing list
 * of enqueued values, or to a cancelled or completed marker, using compare-and-set through a
 * shared field updater. tryAdd and invoke only delegate to enqueue and cancel. For example, from
 * REGISTERING, enqueue(a) stores [a] and enqueue(b) stores [a, b], and both return 1; after
 * cancel, enqueue(c) returns 2.
 */
package coroutines

import core.ContinuationBase
import core.ContinuationInterface
import core.PendingState
import app.coroutines.Segment
import markers.SuspendMarkers
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.CoroutineContext

@PublishedApi
internal class ResumeHolder<R> : ContinuationBase(), ResumeTarget, ContinuationInterface {
    @Volatile
    private var state: Any? = null
    override val context: CoroutineContext?
        get() = null

    override fun invoke(cause: Throwable?) {
        cancel(cause)
    }

    inner class Cancelled {

    }

    override fun onAdded(segment: Segment<*>?, index: Int) {

    }

    override fun tryAdd(value: Any?, onCas: Any?): Boolean {
        return enqueue(value) == 1
    }

    // Moves to the cancelled marker unless the completed marker is already set.
    override fun cancel(cause: Throwable?) {
        while (true) {
            val cur = stateUpdater.get(this)
            if (cur === SuspendMarkers.COMPLETED) return
            val next = SuspendMarkers.CANCELLED
            // A lost race reloads state and retries; any state except completed, including a
            // queued list, is replaced by the marker.
            if (stateUpdater.compareAndSet(this, cur, next)) return
        }
    }

    // 1: added, 2: cancelled, 3: completed.
    fun enqueue(value: Any?): Int {
        // Each append builds a new list instead of changing the stored one, so a reader holding
        // the old reference never sees it change; a failed CAS after the state has changed
        // restarts the outer loop, which reads the state again.
        while (true) {
            val cur = stateUpdater.get(this)
            if (cur is PendingState) continue
            when (cur) {
                SuspendMarkers.COMPLETED -> return 3
                SuspendMarkers.CANCELLED -> return 2
                SuspendMarkers.REGISTERING -> {
                    val next = listOf(value)
                    while (true) {
                        val succ = stateUpdater.compareAndSet(this, cur, next)
                        when {
                            succ -> return 1
                            stateUpdater.get(this) === cur -> continue
                            else -> break
                        }
                    }
                }
                else -> if (cur is Cancelled) return 3 else {
                    check(cur is List<*>) { "Unexpected state: $cur" }
                    val next = cur + value
                    while (true) {
                        val succ = stateUpdater.compareAndSet(this, cur, next)
                        when {
                            succ -> return 1
                            stateUpdater.get(this) === cur -> continue
                            else -> break
                        }
                    }
                }
            }
        }
    }


    companion object {
        /**
         * The updater looks up the field by the name "state", so renaming that field makes it fail
         * when the class is initialised.
         */
        @JvmField
        internal val stateUpdater = AtomicReferenceFieldUpdater.newUpdater(
            ResumeHolder::class.java, Any::class.java, "state"
        )
    }
}
