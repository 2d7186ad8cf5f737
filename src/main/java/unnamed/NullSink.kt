/*
 * Consumes each write by skipping byteCount bytes of the source buffer; it reports no timeout, and
 * flush and close do nothing.
 */
package unnamed

import java.io.EOFException

/** Sink that discards everything written to it. */
class NullSink : Sink {
    override fun timeout(): Timeout{

        return   Timeout.NONE
    }
    @Throws(EOFException::class)
    override fun write(source: Buffer, byteCount: Long) {
        source.skip(byteCount)
    }

    override fun flush() {
    }

    override fun close() {
    }
}
