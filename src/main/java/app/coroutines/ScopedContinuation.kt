/*
 * Wraps a delegate continuation as a coroutine so that its completion result flows back to that
 * delegate. The result goes either through the delegate's interceptor with cancellable resumption
 * or straight into the delegate. For stack walking it reports the delegate as the caller frame and
 * has no stack trace element of its own.
 */
package app.coroutines

import coroutinecore.BaseCoroutine
import coroutinecore.CompletionStates
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.jvm.JvmField

open class ScopedContinuation<T>(
    @JvmField val delegate: Continuation<T>,
    context: CoroutineContext
) : BaseCoroutine<T>(context, true), CoroutineStackFrame {
    final override val isResumable: Boolean
        get() = true

    /**
     * Turns the completion state into a Result first, because the delegate only accepts Result
     * values.
     */
    override fun dispatchResume(result: Any?) {
        ContinuationDispatcher.resumeCancellable(
            delegate.intercepted(),
            CompletionStates.toResult(result),
            null
        )
    }

    override fun resumeDirect(result: Any?) {
        delegate.resumeWith(CompletionStates.toResult(result))
    }

    final override val callerFrame: CoroutineStackFrame?
        get() = delegate as? CoroutineStackFrame

    final override fun getStackTraceElement(): StackTraceElement? {
        return null
    }
}
