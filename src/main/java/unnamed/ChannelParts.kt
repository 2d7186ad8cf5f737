package unnamed

import kotlinx.coroutines.channels.BufferOverflow

/*
 * Own forms of the linked-list channel internals of kotlinx-coroutines 1.6 that the merged channel
 * pieces (UndeliveredChannel, ClosedChannel, CoreHelpers.createChannel) use; the library keeps them
 * internal, and from 1.7 it has none of them.
 */

/** A node of the channel's circular doubly linked queue; the queue's head is a bare node. */
open class ChannelElement {
    @JvmField var next: ChannelElement = this
    @JvmField var prev: ChannelElement = this

    /** The node before this one. */
    open fun l(): ChannelElement = prev

    /** Links [node] after this one if [next] still follows it. */
    open fun g(node: ChannelElement, next: ChannelElement): Boolean = synchronized(this) {
        if (this.next !== next) return false
        node.prev = this
        node.next = next
        next.prev = node
        this.next = node
        true
    }

    fun unlink() = synchronized(this) {
        prev.next = next
        next.prev = prev
        next = this
        prev = this
    }

    open fun onClosed(closed: ClosedChannel<*>?) {}

    open fun tryResume(value: Any?): ChannelSymbol? = null

    open fun completeReceive() {}

    open fun getPollResult(): Any? = null

    open fun resumeReceiveClosed(closed: ClosedChannel<*>?) {}
}

/** A receiver waiting in the queue for an element. */
interface ReceiveWaiter<E> {
    fun getOfferResult(): Any?

    fun completeSend(value: E)

    fun tryResumeReceive(): ChannelSymbol?
}

object SendChannelBase {
    /** An element buffered in the queue. */
    class ElementWrapper<E>(@JvmField val element: E) : ChannelElement()
}

object ChannelSymbols {
    @JvmField val OFFER_SUCCESS = ChannelSymbol("OFFER_SUCCESS")
    @JvmField val OFFER_FAILED = ChannelSymbol("OFFER_FAILED")
    @JvmField val RESUME_TOKEN = ChannelSymbol("RESUME_TOKEN")
}

object ChannelConfig {
    object Defaults {
        /** The default buffer of a BUFFERED channel. */
        @JvmField val capacity = 64
    }
}

object TextBuilder {
    @JvmStatic
    fun builderOf(text: String): StringBuilder = StringBuilder(text)
}

object ParallelismLimits {
    @JvmStatic
    fun getHexAddress(value: Any): String = Integer.toHexString(System.identityHashCode(value))

    /** Rethrows errors that no code should swallow. */
    @JvmStatic
    fun throwIfFatal(t: Throwable) {
        if (t is VirtualMachineError || t is LinkageError) throw t
    }
}

/**
 * The base of the channels: the queue [b] of waiting receivers and buffered elements, and the
 * flags that tell how full the buffer is.
 */
abstract class OwnAbstractChannel<E>(protected val onUndeliveredElement: ((E) -> Unit)?) {
    protected val b = ChannelElement()

    protected abstract fun h(): Boolean

    protected abstract fun i(): Boolean

    protected abstract fun n(): Boolean

    protected abstract fun o(): Boolean

    /** Called with what is left in the queue when the channel closes. */
    protected open fun r(value: Any?, closed: ClosedChannel<*>?) {}

    /** Hands the element to the first waiting receiver: OFFER_FAILED when none waits. */
    @Suppress("UNCHECKED_CAST")
    protected open fun j(element: E): Any {
        val first = b.next
        if (first is ClosedChannel<*>) return first
        if (first === b || first !is ReceiveWaiter<*>) return ChannelSymbols.OFFER_FAILED
        first.unlink()
        (first as ReceiveWaiter<E>).completeSend(element)
        return first.getOfferResult() ?: ChannelSymbols.OFFER_SUCCESS
    }
}

/** No buffer: an element passes only to a waiting receiver. */
class HandoffChannel<E>(onUndeliveredElement: ((E) -> Unit)?) : OwnAbstractChannel<E>(onUndeliveredElement) {
    override fun h() = true
    override fun i() = true
    override fun n() = true
    override fun o() = true
}

/** A buffer of [capacity] elements with the given overflow policy. */
class BoundedChannel<E>(
    @JvmField val capacity: Int,
    @JvmField val onBufferOverflow: BufferOverflow,
    onUndeliveredElement: ((E) -> Unit)?
) : OwnAbstractChannel<E>(onUndeliveredElement) {
    override fun h() = false
    override fun i() = onBufferOverflow == BufferOverflow.SUSPEND
    override fun n() = false
    override fun o() = false
}

/** Keeps only the latest element. */
class LatestValueChannel<E>(onUndeliveredElement: ((E) -> Unit)?) : OwnAbstractChannel<E>(onUndeliveredElement) {
    override fun h() = false
    override fun i() = false
    override fun n() = false
    override fun o() = false
}

typealias UnboundedChannel<E> = UndeliveredChannel<E>

/** Calls the handler for an element that was not delivered; its failure joins [ex]. */
object OwnOnUndeliveredElement {
    @Suppress("UNCHECKED_CAST")
    fun b(handler: Function1<*, Unit>, element: Any?, ex: OwnUndeliveredElementException?): OwnUndeliveredElementException? {
        try {
            (handler as (Any?) -> Unit)(element)
        } catch (t: Throwable) {
            if (ex != null && ex.cause !== t) {
                ex.addSuppressed(t)
            } else {
                return OwnUndeliveredElementException("Exception in undelivered element handler for $element", t)
            }
        }
        return ex
    }
}

class OwnUndeliveredElementException(message: String, cause: Throwable) : RuntimeException(message, cause)
