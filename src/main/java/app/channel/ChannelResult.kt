package app.channel

import kotlin.jvm.JvmInline

/**
 * Result of a channel operation: either a delivered value held in [holder],
 * or a [Failed] instance, which is a [Closed] when the channel was closed.
 *
 * @param T the type of the delivered value.
 */
@JvmInline
public value class ChannelResult<out T>
@PublishedApi
internal constructor(
    @PublishedApi
    internal val holder: Any?
) {
    /**
     * A Closed holder prints as Closed(cause); anything else prints as Value(...).
     */
    override fun toString(): String =
        when (holder) {
            is Closed -> holder.toString()
            else -> "Value($holder)"
        }

    /**
     * A failed channel operation.
     */
    public open class Failed {
        override fun toString(): String = "Failed"
    }

    /**
     * A failed operation on a closed channel, with the close [cause] if any.
     */
    public class Closed(
        @JvmField
        public val cause: Throwable?
    ) : Failed() {
        /**
         * Results closed with equal causes are equal, including two closes with no cause.
         */
        override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause
        /**
         * A null cause hashes to 0, keeping hashCode consistent with equals.
         */
        override fun hashCode(): Int = cause?.hashCode() ?: 0
        override fun toString(): String = "Closed($cause)"
    }

    internal companion object {
        /**
         * One shared Failed instance for failures that carry no cause.
         */
        val FAILED: Failed = Failed()
    }
}
