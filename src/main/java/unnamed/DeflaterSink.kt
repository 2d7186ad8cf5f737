package unnamed

import java.io.IOException
import java.util.zip.Deflater
import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement

/**
 * Compresses everything written to it with [deflater] and passes the output on to [sink].
 *
 * [write] hands each segment of the source to the deflater and drains its output right away;
 * [deflate] keeps draining output until the deflater needs more input.
 */
class DeflaterSink(sink: Sink, val deflater: Deflater) : Sink {
    var closed: Boolean = false
    val sink: BufferedSink = Okio.buffer(sink)

    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        Util.checkOffsetAndCount(source.size, 0L, byteCount)
        var remaining = byteCount
        while (remaining > 0) {
            val head = source.head!!
            // Takes at most one segment per pass: the smaller of the bytes left and the head's
            // readable bytes, limit minus pos.
            val toDeflate = Math.min(remaining, (head.limit - head.pos).toLong()).toInt()
            deflater.setInput(head.data, head.pos, toDeflate)
            // Deflater.setInput keeps a reference to the array, so output is drained before the
            // segment can be recycled below.
            deflate(false)
            // Size and position advance only after deflating, so the bytes reach the deflater
            // before the segment is released.
            source.size -= toDeflate.toLong()
            head.pos += toDeflate
            if (head.pos == head.limit) {
                source.head = head.pop()
                SegmentPool.recycle(head)
            }
            remaining -= toDeflate.toLong()
        }
    }

    /** Sync with the deflater so it has consumed all input and produced all output.  */
    @IgnoreJRERequirement
    fun deflate(syncFlush: Boolean) {
        var result: Int
        val buffer = sink.buffer()
        while (true) {
            // Output fills the tail segment from limit up to SEGMENT_SIZE.
            val s = buffer.writableSegment(1)

            if (syncFlush) {
                result = deflater.deflate(
                        s.data, s.limit, Buffer.SEGMENT_SIZE - s.limit, Deflater.SYNC_FLUSH)
            } else {
                result = deflater.deflate(s.data, s.limit, Buffer.SEGMENT_SIZE - s.limit)
            }

            // The loop ends only when nothing is produced and the deflater wants input. A filled
            // segment gets a fresh tail on the next pass.
            if (result > 0) {
                s.limit += result
                buffer.size += result.toLong()
                sink.emitCompleteSegments()
            } else if (deflater.needsInput()) {
                if (s.pos == s.limit) {
                    // We allocated a tail segment, but didn't end up needing it. Recycle!
                    buffer.head = s.pop()
                    SegmentPool.recycle(s)
                }
                return
            }
        }
    }

    @Throws(IOException::class)
    override fun flush() {
        // SYNC_FLUSH makes the deflater emit everything pending for the bytes written so far,
        // before the sink is flushed.
        deflate(true)
        sink.flush()
    }

    @Throws(IOException::class)
    override fun close() {
        if (closed) return

        // Emit deflated data to the underlying sink. If this fails, we still need
        // to close the deflater and the sink.
        var thrown: Throwable? = null
        try {
            // After finish(), deflate writes the trailing compressed data.
            deflater.finish()
            deflate(false)
        } catch (e: Throwable) {
            thrown = e
        }

        try {
            deflater.end()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        try {
            sink.close()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        // Marked closed even after a failure, so a second close() does nothing. Only the first
        // failure is rethrown.
        closed = true

        if (thrown != null) throw thrown
    }

    override fun timeout(): Timeout {
        return sink.timeout()
    }

    override fun toString(): String {
        return "DeflaterSink($sink)"
    }
}
