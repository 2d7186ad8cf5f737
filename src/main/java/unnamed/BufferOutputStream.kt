/*
 * Exposes Buffer as an OutputStream by forwarding single bytes and array slices to it, while close
 * and flush do nothing.
 */
package unnamed

import java.io.OutputStream

class BufferOutputStream(private val buffer: Buffer) : OutputStream() {
    override fun write(b: Int) {
        buffer.writeByte(b)
    }

    override fun write(data: ByteArray, offset: Int, byteCount: Int) {
        buffer.write(data, offset, byteCount)
    }

    override fun close(){ }
    override fun flush(){ }

    override fun toString(): String = "$buffer.outputStream()"
}
