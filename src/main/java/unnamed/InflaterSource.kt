/*
 * Exposes the decompressed form of a deflate stream as a Source. Bytes are handed to a
 * java.util.zip.Inflater straight from the head segment of the upstream buffer, and only the part
 * it consumed is skipped upstream. bufferBytesHeldByInflater is the state that connects one
 * inflateInto call to the next. read repeats inflateInto until output appears, the stream ends, or
 * input runs out.
 */
package unnamed

import java.io.EOFException
import java.io.IOException
import java.util.zip.DataFormatException
import java.util.zip.Inflater
import kotlin.math.min

class InflaterSource(
    source: RealBufferedSource,
    val inflater: Inflater
) : Source {
    /**
     * Number of bytes from the source's head segment that are still lent to the inflater and not
     * yet skipped upstream.
     */
    var bufferBytesHeldByInflater = 0
    var closed = false
    val source: BufferedSource = source

    /**
     * Inflates up to `byteCount` bytes into `sink` and returns how many were written; 0 when
     * nothing could be inflated from the input available so far.
     */
    @Throws(IOException::class)
    fun inflateInto(sink: Buffer, byteCount: Long): Long {
        require(byteCount >= 0) { "byteCount < 0: $byteCount" }
        check(!closed) { "closed" }
        if (byteCount == 0L) return 0L

        return try {
            val tail = sink.writableSegment(1)
            // Output is capped at the free space in the sink's 8192-byte tail segment. For
            // example, with tail.limit 8000 and byteCount 1000 the cap is 192.
            val maxToCopy = min(byteCount, (8192 - tail.limit).toLong())
                .toInt()
            // Feed the inflater from the source's head segment when it needs more input.
            if (inflater.needsInput() && !source.exhausted()) {
                val head = source.buffer().head
                bufferBytesHeldByInflater = head!!.limit - head.pos
                inflater.setInput(head.data, head.pos, bufferBytesHeldByInflater)
            }
            val bytesInflated = inflater.inflate(tail.data, tail.limit, maxToCopy)
            if (bufferBytesHeldByInflater != 0) {
                // Skips only the bytes the inflater consumed. For example, if 100 are held and 30
                // remain, 70 are skipped and 30 stay held.
                val toRelease = bufferBytesHeldByInflater - inflater.remaining
                bufferBytesHeldByInflater -= toRelease
                source.skip(toRelease.toLong())
            }
            if (bytesInflated > 0) {
                tail.limit += bytesInflated
                sink.size += bytesInflated.toLong()
                bytesInflated.toLong()
            } else if (tail.pos == tail.limit) {
                // We allocated a tail segment, but didn't end up needing it. Recycle!
                sink.head = tail.pop()
                SegmentPool.recycle(tail)
                0L
            } else {
                0L
            }
        } catch (e: DataFormatException) {
            throw IOException(e)
        }
    }

    @Throws(IOException::class)
    override fun close() {
        // close can be called more than once. The inflater is ended before the upstream source is
        // closed.
        if (closed) return
        inflater.end()
        closed = true
        source.close()
    }

    /**
     * Returns -1 when the deflate stream is finished or needs a dictionary. If upstream runs dry
     * with neither of those true, an EOFException is thrown.
     */
    override fun read(sink: Buffer, byteCount: Long): Long {
        while (true) {
            val result = inflateInto(sink, byteCount)
            if (result > 0) return result
            if (inflater.finished() || inflater.needsDictionary()) return -1
            if (source.exhausted()) throw EOFException("source exhausted prematurely")
        }
    }

    override fun timeout(): Timeout {
        return source.timeout()
    }
}
