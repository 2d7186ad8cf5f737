package kotlinx.coroutines.flow.internal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.coroutineScope
import unnamed.ChannelCollector
import unnamed.FlowSource
import unnamed.OwnFlowChannels
import unnamed.kj
import unnamed.lj
import unnamed.mb

/** Own form of the channel-backed flow under its merged name: collecting runs e() in a producer. */
abstract class a<T>(
    @JvmField val context: CoroutineContext,
    @JvmField val b: Int,
    @JvmField val onBufferOverflow: BufferOverflow
) : kj<T> {
    abstract fun d(): String

    abstract fun g(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): a<T>

    abstract fun h(): kj<T>

    abstract suspend fun e(scope: ChannelCollector<T>)

    open fun i(scope: mb): FlowSource<T> =
        scope.produce(context, if (b == -3) -2 else b) { e(this) }

    override suspend fun collect(collector: lj<T>) = coroutineScope {
        OwnFlowChannels.a(collector, i(this), true)
    }
}
