/*
 * An internal extension that passes the collector straight to j, with nothing added around the
 * call.
 */
package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <S, T> ChannelFlowOperator<S, T>.collectWithContextUndispatched(collector: FlowCollector<S>) {
    j(collector)
}
