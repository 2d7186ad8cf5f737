/*
 * Fans each log call out to all registered sinks; with no sink registered, a message is dropped.
 */
package unnamed

import android.util.Log

/** The app's logger: every message goes to each registered sink; Apr registers the Logcat sink. */
object Logger {
    private val sinks = ArrayList<Sink>()
    val instance: Logger get() = this

    /** Writes to Logcat. */
    open class Sink {
        open fun log(priority: Int, message: String, t: Throwable?) {
            // The tag is MAS; a throwable's stack trace is appended on a new line after the
            // message.
            Log.println(priority, "MAS", if (t == null) message else message + "\n" + Log.getStackTraceString(t))
        }
    }

    /**
     * A sink registered twice receives every message twice.
     */
    fun register(sink: Sink) = synchronized(sinks) { sinks.add(sink) }

    fun e(message: String) = emit(Log.ERROR, message, null)
    fun error(t: Throwable, message: String) = emit(Log.ERROR, message, t)
    fun log(message: String) = emit(Log.DEBUG, message, null)
    fun debug(message: String) = emit(Log.DEBUG, message, null)
    fun warn(message: String, t: Throwable?) = emit(Log.WARN, message, t)

    private fun emit(priority: Int, message: String, t: Throwable?) {
        // Sinks are copied under the lock and called outside it, so a sink that logs or registers
        // does not block or disturb the loop.
        for (sink in synchronized(sinks) { sinks.toList() }) sink.log(priority, message, t)
    }
}
