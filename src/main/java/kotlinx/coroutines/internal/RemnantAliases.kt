package kotlinx.coroutines.internal

/** Library internals the merged channel pieces name, as own classes: see unnamed/ChannelParts.kt. */
typealias OnUndeliveredElementKt = unnamed.OwnOnUndeliveredElement
typealias UndeliveredElementException = unnamed.OwnUndeliveredElementException
