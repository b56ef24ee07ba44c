package app.channel

// Creates the segment that follows [prev], bound to the same channel.
internal val SegmentFactory: (Long, Segment<Any?>) -> Segment<Any?> =
    object : (Long, Segment<Any?>) -> Segment<Any?> {
        override fun invoke(id: Long, prev: Segment<Any?>): Segment<Any?> {
            // The previous segment must belong to a channel; the new one starts with zero
            // pointers.
            val chan = prev.channel!!
            return Segment(id, prev, chan, 0)
        }
    }
