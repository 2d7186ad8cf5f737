/*
 * Timeout hook for one socket: when the watcher fires it closes the socket, and it builds a
 * SocketTimeoutException that carries the earlier IOException as its cause.
 */
package unnamed

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

class SocketCloser(val socket: Socket) : TimeoutWatcher() {

    override fun newTimeoutException(old: IOException?): IOException {
        val ste = SocketTimeoutException("timeout")
        if (old != null) {
            ste.initCause(old)
        }
        return ste
    }

    override fun timedOut() {
        try {
            // Closing the socket makes reads or writes blocked on it fail.
            socket.close()
        } catch (e: Exception) {
            Logging.logger.log(
                Level.WARNING,
                "Failed to close timed out socket $socket",
                e
            )
        } catch (e: AssertionError) {
            // Only AssertionErrors recognised by isKnownSocketError are logged; any other is
            // rethrown.
            if (!e.isKnownSocketError()) throw e
            Logging.logger.log(
                Level.WARNING,
                "Failed to close timed out socket $socket",
                e
            )
        }
    }
}
