package unnamed

import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/*
 * Own forms of the kotlinx-coroutines internals that the merged coroutine pieces (EventLoop,
 * ParkingContinuation, IntSharedFlow, ObjectPool, BinaryHeap, the channels and CoreHelpers) use:
 * the library keeps these internal or under other names.
 */

/** Emits into the channel of a producer. */
class CollectorAdapter<T>(private val channel: SendChannel<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) = channel.send(value)
}

/** Emits every element of a channel, consuming (closing) it afterwards when asked to. */
object OwnFlowChannels {
    suspend fun <T> a(collector: FlowCollector<T>, channel: ReceiveChannel<T>, consume: Boolean) {
        if (consume) collector.emitAll(channel) else for (element in channel) collector.emit(element)
    }
}

/** The operator that collects its upstream straight into a collector. */
abstract class OwnChannelFlowOperator<S, T> {
    abstract suspend fun j(collector: FlowCollector<S>)
}

/** A circular queue whose element array doubles when full; EventLoop manages the indices. */
class ArrayQueue<T : Any> {
    @JvmField var elements: Array<Any?> = arrayOfNulls(16)
    @JvmField var head = 0
    @JvmField var tail = 0
}

abstract class DispatchedTask<T> : Runnable

fun Int.requirePositive() = require(this >= 1) { "Expected positive parallelism level, but got $this" }

/** A coroutine body that reports its completion to the subclass. */
abstract class BaseCoroutine<T>(@JvmField val context: CoroutineContext, @JvmField val active: Boolean) {
    protected open fun afterCompletion(o: Any?) {}
}

/** The shared flow buffer under its merged member names: h buffer, i replay index, k size, o() head. */
open class OwnSharedFlowImpl<T>(private val replay: Int, bufferCapacity: Int, onBufferOverflow: BufferOverflow) {
    @JvmField var h: Array<Any?>? = null
    @JvmField var i = 0L
    @JvmField var k = 0
    private var head = 0L

    fun o(): Long = head

    fun bufferAt(buffer: Array<Any?>, index: Long): Any? = buffer[index.toInt() and (buffer.size - 1)]

    /** Adds a value, dropping the oldest beyond the replay size; true as nothing waits. */
    fun c(value: T): Boolean = synchronized(this) {
        val buffer = h ?: arrayOfNulls<Any?>(Integer.highestOneBit(maxOf(replay, 1)) * 2).also { h = it }
        buffer[(head + k).toInt() and (buffer.size - 1)] = value
        if (k < replay) k++ else head++
        i = head
        true
    }
}

interface ValueFlow<T>

/** A slot of an ObjectPool. */
abstract class PooledObject<F> {
    abstract fun tryAllocate(pool: Any?): Boolean

    abstract fun free(pool: Any?): Array<Continuation<Unit>?>
}

/** A node of a BinaryHeap that knows its heap and its index in it. */
interface HeapNode {
    var heap: BinaryHeap<*>?

    fun setIndex(index: Int)
}

abstract class CancelHandler

interface ParentJob

/** The Executor form of a dispatcher. */
class DispatchingExecutor(@JvmField val dispatcher: CoroutineDispatcher) : Executor {
    override fun execute(command: Runnable) = dispatcher.dispatch(kotlin.coroutines.EmptyCoroutineContext, command)
}

/** A dispatcher that runs its blocks on an executor. */
class ExecutorDispatcher(@JvmField val executor: Executor) : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) = executor.execute(block)
}

/** The coroutine a scoped block runs as: it resumes the caller when the block completes. */
open class ScopedCoroutine<T>(@JvmField val uCont: Continuation<T>, override val context: CoroutineContext) : Continuation<T> {
    override fun resumeWith(result: Result<T>) = uCont.resumeWith(result)
}

/** A stack frame of a block run in another context: it resumes its caller. */
class FrameContinuation<T>(delegate: Continuation<T>, context: CoroutineContext) : ScopedCoroutine<T>(delegate, context)

object UndispatchedStart {
    /** Runs [block] at once with [scope] as its completion; returns its result or the suspension marker. */
    fun startOrReturn(scope: ScopedCoroutine<Any?>, receiver: Any?, block: Function2<Any?, Continuation<Any?>, Any?>): Any? =
        block.invoke(receiver, scope)
}

/** A cancellable continuation that a reusable dispatched continuation can hand out again. */
class CancellableHandle<T>(@JvmField val mode: Int, @JvmField val delegate: Continuation<T>) {
    @Volatile @JvmField var completed = false

    /** Prepares the handle for another use; false when it has completed. */
    fun resetReusableState(): Boolean = !completed
}

/** A dispatched continuation that keeps its cancellable handle for the next suspension. */
abstract class ReusableDispatchedContinuation<T> : Continuation<T> {
    private var reusable: CancellableHandle<*>? = null

    fun claimReusable(): CancellableHandle<*>? = reusable.also { reusable = null }
}

/** What a scheduled block runs in. */
class TaskContext(@JvmField val blocking: Boolean)

object TaskContexts {
    @JvmField val DEFAULT = TaskContext(false)
}

/** The shared pool that dispatched blocks run on. */
class SchedulerWrapper(threads: Int) {
    class Scheduler(threads: Int) {
        private val pool = Executors.newFixedThreadPool(threads) { Thread(it, "scheduler").apply { isDaemon = true } }

        fun dispatch(block: Runnable, context: TaskContext, tailDispatch: Boolean) = pool.execute(block)
    }

    @JvmField val scheduler = Scheduler(threads)
}

object DispatcherDefaults {
    @JvmField val DEFAULT_SCHEDULER = SchedulerWrapper(maxOf(2, Runtime.getRuntime().availableProcessors()))
}
