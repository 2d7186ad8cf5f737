package kotlinx.coroutines.flow.internal

/** The operator that CollectWithContextUndispatched extends (its members are internal in the library). */
typealias ChannelFlowOperator<S, T> = unnamed.OwnChannelFlowOperator<S, T>
