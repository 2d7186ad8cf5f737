/*
 * A fixed 8192-byte chunk of a buffer, linked into a circular, doubly linked list. The readable
 * bytes are data from pos up to limit. push and pop splice segments into and out of the ring.
 * sharedCopy lets a second segment read the same array, and writeTo moves bytes into a sink
 * segment that owns its array, shifting the sink's bytes to the front when they would not fit.
 */
package unnamed

import kotlin.jvm.JvmField

internal class Segment {
    @JvmField val data: ByteArray
    /**
     * pos is the first readable index and limit is the first free index, so limit - pos is the
     * number of readable bytes.
     */
    @JvmField var pos: Int
    @JvmField var limit: Int
    /**
     * shared means another segment may read this array, so writeTo will not shift its bytes in
     * place. Only an owner may take writes.
     */
    @JvmField var shared: Boolean
    @JvmField var owner: Boolean
    @JvmField var next: Segment? = null
    @JvmField var prev: Segment? = null

    constructor() {
        this.data = ByteArray(SEGMENT_SIZE)
        this.owner = true
        this.shared = false
        this.pos = 0
        this.limit = 0
    }

    constructor(data: ByteArray, pos: Int, limit: Int, shared: Boolean, owner: Boolean) {
        this.data = data
        this.pos = pos
        this.limit = limit
        this.shared = shared
        this.owner = owner
    }

    /**
     * Returns the following segment, or null when this was the only segment in the ring because
     * next pointed to itself. prev and next must be set, or the !! operators throw.
     */
    fun pop(): Segment? {
        val result = if (next !== this) next else null
        prev!!.next = next
        next!!.prev = prev
        next = null
        prev = null
        return result
    }

    /**
     * Inserts segment right after this one. next must be non-null, which a ring always has.
     */
    fun push(segment: Segment) {
        segment.prev = this
        segment.next = next
        next!!.prev = segment
        next = segment
    }

    /**
     * Both segments end up marked shared. The copy is not an owner, so writeTo refuses it as a
     * sink.
     */
    fun sharedCopy(): Segment {
        shared = true
        return Segment(
            data = data,
            pos = pos,
            limit = limit,
            shared = true,
            owner = false
        )
    }

    /**
     * Example: the sink has pos 5000 and limit 8000, and byteCount is 1000. 9000 is more than
     * 8192, the sink is not shared, and 3000 + 1000 fits, so its 3000 bytes move to the front and
     * limit becomes 3000. The copy then brings limit to 4000. byteCount is not checked against
     * this segment's own readable bytes.
     */
    fun writeTo(sink: Segment, byteCount: Int) {
        check(sink.owner) { "only owner can write" }

        if (sink.limit + byteCount > SEGMENT_SIZE) {
            if (sink.shared) throw IllegalArgumentException()
            if (sink.limit + byteCount - sink.pos > SEGMENT_SIZE) throw IllegalArgumentException()
            sink.data.copyInto(
                destination = sink.data,
                startIndex = sink.pos,
                endIndex = sink.limit
            )
            sink.limit -= sink.pos
            sink.pos = 0
        }

        data.copyInto(
            destination = sink.data,
            startIndex = pos,
            endIndex = pos + byteCount,
            destinationOffset = sink.limit
        )

        sink.limit += byteCount
        pos += byteCount
    }

    companion object {
        private const val SEGMENT_SIZE = 8192
    }
}
