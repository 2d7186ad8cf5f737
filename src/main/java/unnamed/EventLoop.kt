/*
 * A coroutine dispatcher base that counts its uses and queues dispatched tasks in a growable ring
 * buffer: enqueue adds at tail, and processNextEvent removes and runs from head. Reaching zero or
 * fewer uses calls shutdown once any bounded use has been counted.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher

abstract class EventLoop : CoroutineDispatcher() {
    private var useCount = 0L
    private var isShutdownPending = false
    private var taskQueue: ArrayQueue<DispatchedTask<*>>? = null

    // Unbounded uses are counted in the upper 32 bits of useCount
    fun incrementUseCount(unbounded: Boolean = false) {
        // 4294967296 is 1 shl 32, so one unbounded and two bounded uses leave useCount at
        // 4294967298.
        useCount += if (unbounded) 4294967296L else 1
        if (!unbounded) isShutdownPending = true
    }

    fun decrementUseCount(unbounded: Boolean = false) {
        useCount -= if (unbounded) 4294967296L else 1
        if (useCount > 0L) return
        if (isShutdownPending) shutdown()
    }

    val isUnconfinedLoopActive: Boolean
        get() = useCount >= 4294967296L

    /**
     * Reading this runs at most one queued task and returns 0 if one ran, or Long.MAX_VALUE if the
     * queue was empty.
     */
    open val nextEventTime: Long
        get() {
            if (!processNextEvent()) return Long.MAX_VALUE
            return 0
        }

    fun processNextEvent(): Boolean {
        val queue = taskQueue ?: return false
        val head = queue.head
        var task: Any? = null
        if (head != queue.tail) {
            val elements = queue.elements
            task = elements[head]
            elements[head] = null
            // The mask wraps head to 0 at the array's end, which needs a power-of-two length;
            // doubling in enqueue keeps that.
            queue.head = (head + 1) and (elements.size - 1)
            if (task == null) {
                throw NullPointerException("null cannot be cast to non-null type T of kotlinx.coroutines.internal.ArrayQueue")
            }
        }
        val dispatchedTask = task as DispatchedTask<*>? ?: return false
        dispatchedTask.run()
        return true
    }

    open fun shutdown() {}

    fun enqueue(task: DispatchedTask<*>) {
        val queue = taskQueue ?: ArrayQueue<DispatchedTask<*>>().also { taskQueue = it }
        val elements = queue.elements
        val tail = queue.tail
        elements[tail] = task
        queue.tail = (elements.size - 1) and (tail + 1)
        val head = queue.head
        if (queue.tail == head) {
            // Queue is full: double its capacity and unwrap the ring buffer
            val size = elements.size
            // Example: with 4 slots and head 2, elements 2 and 3 move to slots 0 and 1, and
            // elements 0 and 1 move to slots 2 and 3, giving an 8-slot array with head 0 and tail
            // 4.
            val newElements = arrayOfNulls<Any>(size shl 1)
            elements.copyInto(newElements, startIndex = head)
            val current = queue.elements
            val currentHead = queue.head
            current.copyInto(newElements, destinationOffset = current.size - currentHead, endIndex = currentHead)
            queue.elements = newElements
            queue.head = 0
            queue.tail = size
        }
    }

    override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        parallelism.requirePositive()
        return this
    }

    companion object {
        const val initialState = 0
    }
}
