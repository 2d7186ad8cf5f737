/*
 * Pulls bytes from an InputStream into a segmented Buffer, checking the timeout before each read
 * and reading from the stream at most once per call.
 */
package unnamed

import java.io.IOException
import java.io.InputStream
import kotlin.math.min

class InputStreamSource(
    val input: InputStream,
    val timeout: Timeout
) : Source {
    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long {
        require(byteCount >= 0) { "byteCount < 0: $byteCount" }
        if (byteCount == 0L) return 0L
        return try {
            timeout.throwIfReached()
            val tail = sink.writableSegment(1)
            // Copies no more than fits in the tail segment: with byteCount 10000 and tail.limit
            // 8000, maxToCopy is 192.
            val maxToCopy = min(byteCount, 8192L - tail.limit).toInt()
            val bytesRead = input.read(tail.data, tail.limit, maxToCopy)
            if (bytesRead == -1) {
                // At end of stream, a tail that holds no bytes is unlinked and returned to the
                // pool, so the buffer keeps no empty segment.
                if (tail.pos == tail.limit) {
                    sink.head = tail.pop()
                    SegmentPool.recycle(tail)
                }
                -1L
            } else {
                tail.limit += bytesRead
                sink.size = sink.size + bytesRead
                bytesRead.toLong()
            }
        } catch (e: AssertionError) {
            if (e.isIoFailure()) throw IOException(e)
            throw e
        }
    }

    @Throws(IOException::class)
    override fun close() {
        input.close()
    }

    override fun timeout(): Timeout {
        return timeout
    }

    override fun toString(): String {
        return "source($input)"
    }
}
