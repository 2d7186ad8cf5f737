package kotlinx.coroutines.channels

/** The channel base the merged channel pieces extend: unnamed.OwnAbstractChannel. */
typealias AbstractChannel<E> = unnamed.OwnAbstractChannel<E>
