/*
 * Int shared flow with a replay of one, started from initialValue. addToLatest, under the flow's
 * lock, reads the last replayed value and passes that value plus x on.
 */
package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.SharedFlowImpl

class IntSharedFlow(initialValue: Int) :
    SharedFlowImpl<Int>(1, Int.MAX_VALUE, BufferOverflow.DROP_OLDEST), ValueFlow<Int> {
    init {
        c(initialValue)
    }

    fun addToLatest(x: Int) {
        synchronized(this) {
            val h = h!!
            // Last replayed value in the buffer
            val r = bufferAt(h, i + (o() + k - i).toInt() - 1L)
            c((r as Number).toInt() + x)

        }
    }
}
