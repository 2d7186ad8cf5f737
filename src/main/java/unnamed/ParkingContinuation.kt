package unnamed

import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.CoroutineContext

class ParkingContinuation<T>(
    context: CoroutineContext,
    val owner: Thread,
    val continuation: EventLoop
) : BaseCoroutine<T>(context, true) {

    // wakes the owning thread when completion happens on another thread
    override fun afterCompletion(o: Any?) {
        val current = Thread.currentThread()
        // Completing on the owner thread needs no unpark, since that thread is already running.
        if (current !== owner) {
            LockSupport.unpark(owner)
        }
    }
}
