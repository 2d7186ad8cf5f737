package kotlinx.coroutines.flow.internal

import unnamed.lj

/**
 * Passes the collector straight to j on this operator; nothing else happens here.
 */
internal suspend fun <S, T> ChannelFlowOperator<S, T>.collectWithContextUndispatched(collector: lj<S>) {
    j(collector)
}
