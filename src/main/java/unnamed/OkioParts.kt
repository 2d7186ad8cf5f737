package unnamed

import java.io.Closeable
import java.io.Flushable
import java.io.IOException
import java.io.InterruptedIOException
import java.util.logging.Logger as JulLogger

/*
 * A small own okio for the merged okio 2.x pieces (InflaterSource, InputStreamSource, PeekSource,
 * NullSink, BufferOutputStream, SocketCloser, DeflaterSink): okio keeps the segment machinery they
 * work with (Buffer.head, writableSegment, Segment, SegmentPool) internal.
 */

/** Bytes in a circular list of segments; [size] is the number of readable bytes. */
class Buffer : Sink {
    @JvmField internal var head: Segment? = null
    @JvmField var size: Long = 0L

    /** The tail segment, with room for at least [minimumCapacity] bytes. */
    internal fun writableSegment(minimumCapacity: Int): Segment {
        require(minimumCapacity in 1..SEGMENT_SIZE) { "unexpected capacity" }
        val first = head
        if (first == null) {
            val segment = SegmentPool.take()
            segment.prev = segment
            segment.next = segment
            head = segment
            return segment
        }
        val tail = first.prev!!
        if (tail.limit + minimumCapacity <= SEGMENT_SIZE && tail.owner) return tail
        val segment = SegmentPool.take()
        tail.push(segment)
        return segment
    }

    fun skip(byteCount: Long) {
        var left = byteCount
        while (left > 0) {
            val first = head ?: throw java.io.EOFException()
            val count = minOf(left, (first.limit - first.pos).toLong()).toInt()
            size -= count
            left -= count
            first.pos += count
            if (first.pos == first.limit) {
                head = first.pop()
                SegmentPool.recycle(first)
            }
        }
    }

    fun writeByte(b: Int): Buffer {
        val tail = writableSegment(1)
        tail.data[tail.limit++] = b.toByte()
        size++
        return this
    }

    fun write(source: ByteArray, offset: Int, byteCount: Int): Buffer {
        var pos = offset
        val end = offset + byteCount
        while (pos < end) {
            val tail = writableSegment(1)
            val count = minOf(end - pos, SEGMENT_SIZE - tail.limit)
            source.copyInto(tail.data, tail.limit, pos, pos + count)
            pos += count
            tail.limit += count
        }
        size += byteCount
        return this
    }

    /** Moves [byteCount] bytes from [source] to this buffer. */
    override fun write(source: Buffer, byteCount: Long) {
        source.copyTo(0, this, byteCount)
        source.skip(byteCount)
    }

    override fun flush() {}

    override fun close() {}

    override fun timeout() = Timeout.NONE

    /** Copies [byteCount] bytes from [offset] of this buffer to [out], leaving this buffer as it is. */
    fun copyTo(offset: Long, out: Buffer, byteCount: Long): Buffer {
        var skip = offset
        var left = byteCount
        var segment = head
        while (left > 0 && segment != null) {
            val available = segment.limit - segment.pos
            if (skip >= available) {
                skip -= available
            } else {
                val start = segment.pos + skip.toInt()
                val count = minOf(left, (segment.limit - start).toLong()).toInt()
                out.write(segment.data, start, count)
                left -= count
                skip = 0
            }
            segment = segment.next.takeIf { it !== head }
        }
        return this
    }

    companion object {
        const val SEGMENT_SIZE = 8192
    }
}

interface Source : Closeable {
    fun read(sink: Buffer, byteCount: Long): Long

    fun timeout(): Timeout
}

interface Sink : Closeable, Flushable {
    fun write(source: Buffer, byteCount: Long)

    fun timeout(): Timeout
}

interface BufferedSource : Source {
    val buffer: Buffer

    fun buffer(): Buffer = buffer

    fun exhausted(): Boolean

    fun skip(byteCount: Long)

    /** True when at least [byteCount] bytes are buffered, reading from upstream as needed. */
    fun request(byteCount: Long): Boolean
}

/** A buffered source that fills its buffer from an upstream source. */
abstract class RealBufferedSource(private val upstream: Source) : BufferedSource {
    override val buffer = Buffer()

    override fun request(byteCount: Long): Boolean {
        while (buffer.size < byteCount) {
            if (upstream.read(buffer, Buffer.SEGMENT_SIZE.toLong()) == -1L) return false
        }
        return true
    }

    override fun exhausted(): Boolean = !request(1)

    override fun skip(byteCount: Long) {
        if (!request(byteCount)) throw java.io.EOFException()
        buffer.skip(byteCount)
    }

    override fun timeout(): Timeout = upstream.timeout()

    override fun close() = upstream.close()
}

/** A deadline for I/O; NONE never ends. */
open class Timeout {
    @JvmField var deadlineNanoTime = 0L

    open fun throwIfReached() {
        if (Thread.interrupted()) {
            Thread.currentThread().interrupt()
            throw InterruptedIOException("interrupted")
        }
        if (deadlineNanoTime != 0L && deadlineNanoTime - System.nanoTime() <= 0) {
            throw InterruptedIOException("deadline reached")
        }
    }

    companion object {
        @JvmField
        val NONE = Timeout()
    }
}

/** Where segments are taken from and given back; it keeps none. */
internal object SegmentPool {
    fun take() = Segment()

    fun recycle(segment: Segment) {
        segment.next = null
        segment.prev = null
    }
}

/** Watches an operation and calls [timedOut] when its time is up. */
abstract class TimeoutWatcher : Timeout() {
    protected open fun newTimeoutException(cause: IOException?): IOException =
        InterruptedIOException("timeout").apply { if (cause != null) initCause(cause) }

    protected open fun timedOut() {}
}

object Logging {
    val logger: JulLogger = JulLogger.getLogger("okio.Okio")
}

/** An AssertionError that Android raises from getsockname, which is an I/O failure. */
fun AssertionError.isIoFailure(): Boolean = cause != null && message?.contains("getsockname failed") == true

fun AssertionError.isKnownSocketError(): Boolean = isIoFailure()

/** A sink with its own buffer; [emitCompleteSegments] writes the buffered complete segments downstream. */
interface BufferedSink : Sink {
    fun buffer(): Buffer

    fun emitCompleteSegments(): BufferedSink
}

object Okio {
    /** A buffered sink over [sink]. */
    @JvmStatic
    fun buffer(sink: Sink): BufferedSink = object : BufferedSink {
        private val buffer = Buffer()

        override fun buffer() = buffer

        override fun emitCompleteSegments(): BufferedSink = apply {
            val tail = buffer.head?.prev
            val complete = if (tail != null && tail.limit < Buffer.SEGMENT_SIZE && tail.owner) {
                buffer.size - (tail.limit - tail.pos)
            } else {
                buffer.size
            }
            if (complete > 0) sink.write(buffer, complete)
        }

        override fun write(source: Buffer, byteCount: Long) {
            buffer.write(source, byteCount)
            emitCompleteSegments()
        }

        override fun flush() {
            if (buffer.size > 0) sink.write(buffer, buffer.size)
            sink.flush()
        }

        override fun close() {
            flush()
            sink.close()
        }

        override fun timeout() = sink.timeout()

        override fun toString() = "buffer($sink)"
    }
}

object Util {
    /** Throws when [offset] and [byteCount] do not fit in [size]. */
    @JvmStatic
    fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
        if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
            throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
        }
    }
}
