package kotlinx.coroutines.flow

/** Library internals the merged pieces name, as own classes: see unnamed/CoroutineParts.kt. */
typealias SharedFlowImpl<T> = unnamed.OwnSharedFlowImpl<T>
typealias FlowKt__ChannelsKt = unnamed.OwnFlowChannels
