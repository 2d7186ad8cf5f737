package kotlinx.coroutines.d

/** The merged name of the thread-safe heap, which is unnamed.BinaryHeap here. */
typealias c = unnamed.BinaryHeap<*>
