/*
 * Holds either a segment or the closed sentinel without boxing. Call isClosed before asSegment,
 * because asSegment throws IllegalStateException on the sentinel.
 */
package app.coroutines

@JvmInline
internal value class SegmentRef<S : Segment<S>> private constructor(private val value: Any?) {
    @Suppress("UNCHECKED_CAST")
    fun asSegment(): S {
        check(value !== ClosedSentinel.instance) { "Does not contain segment" }
        return value as S
    }

    fun isClosed(): Boolean {
        return value === ClosedSentinel.instance
    }
}
