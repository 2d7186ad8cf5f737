/*
 * Wraps an upstream Flow and withholds its first count emissions, forwarding each later value to
 * the downstream collector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class DropFlow<T>(val upstream: Flow<T>, val count: Int) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        val ref = Ref.IntRef().apply {
            element = 0
        }
        // Skips the first count values and passes the rest on
        upstream.collect(object : FlowCollector<T> {
            override suspend fun emit(value: T) {
                // A count of zero or less forwards everything, and the counter stops growing once
                // it reaches count.
                if (ref.element >= count) {
                    collector.emit(value)
                } else {
                    ref.element++
                }
            }
        })
    }
}
