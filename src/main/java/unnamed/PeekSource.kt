package unnamed

import java.io.IOException

/**
 * Lets callers read ahead in the upstream buffer without consuming it; only this source's own
 * position advances.
 */
internal class PeekSource(val upstream: BufferedSource) : Source {
    var closed = false

    /** The current position within the buffer. */
    var position: Long = 0L

    /** The upstream source's buffer. */
    val buffer: Buffer = upstream.buffer

    /**
     * The segment that [segmentPos] is relative to. This is the head of the buffer when this source
     * is created.
     */
    var segment: Segment? = buffer.head

    /**
     * Returns the position in [segment] that corresponds to position 0 in the peek source. This is
     * -1 if this peek source was created without a head segment.
     */
    var segmentPos: Int = segment?.pos ?: -1

    override fun close() {
        // Marks only this peek source as closed; the upstream stays open and usable.
        closed = true
    }

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long {
        require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
        check(!closed) { "closed" }

        // Source becomes invalid if there is an expectation of a segment with some data and the buffer's
        // segment has changed.
        val segment = this.segment
        // Peeking is valid only while upstream's head segment and its start offset are unchanged,
        // since reading upstream would shift what position refers to.
        check(segment == null || segment === buffer.head && segmentPos == buffer.head!!.pos) {
            "Peek source is invalid because upstream source was used"
        }
        if (byteCount == 0L) return 0L
        // Asks upstream to buffer at least one byte past position; false means upstream is
        // exhausted.
        if (!upstream.request(position + 1)) {
            // No more bytes in the buffer.
            return -1L
        }
        // A peek made over an empty buffer adopts the first head segment once data arrives.
        if (this.segment == null && buffer.head != null) {
            // We need to track buffer's segment if it is not set
            this.segment = buffer.head
            this.segmentPos = buffer.head!!.pos
        }
        // E.g. byteCount 100, buffer.size 30, position 10 copies 20 bytes.
        val toCopy = minOf(byteCount, buffer.size - position)
        buffer.copyTo(position, sink, toCopy)
        position += toCopy
        return toCopy
    }

    override fun timeout() = upstream.timeout()

}
