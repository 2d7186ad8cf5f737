package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.FlowKt__ChannelsKt

/**
 * Flow over a FlowSource. When consumeOnce is set, it may be collected or turned into a source
 * only once.
 */
class ConsumeOnceFlow<T>: kotlinx.coroutines.flow.internal.a<T> {

  val source: FlowSource<T>

  val consumeOnce: Boolean

  @Volatile
  private var consumed: Int

  /**
   * -3 is the capacity that collect and i test for, to use source directly instead of the super
   * path.
   */
  constructor(source: FlowSource<T>, consumeOnce: Boolean): this(source, consumeOnce, EmptyCoroutineContext, -3, BufferOverflow.SUSPEND)

  constructor(source: FlowSource<T>, consumeOnce: Boolean, context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): super(context,  capacity,  onBufferOverflow) {
    this.source = source
    this.consumeOnce = consumeOnce

    this.consumed = 0

  }

  override fun d(): String {

    return  "channel=${source}"

  }

  /**
   * The copy keeps source and consumeOnce and takes the new context, capacity and overflow.
   */
  override fun g(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): kotlinx.coroutines.flow.internal.a<T> {

    return  ConsumeOnceFlow<T>(source,  consumeOnce,  context, capacity, onBufferOverflow)

  }

  override fun h(): kj<T> {

    return  ConsumeOnceFlow<T>(source,  consumeOnce)

  }

  override suspend fun e(scope: ChannelCollector<T>) {

    FlowKt__ChannelsKt.a(CollectorAdapter(scope), source, consumeOnce)

  }

  override fun i(scope: mb): FlowSource<T> {

    markConsumed()

    if (  b == -3) {

      return  source
    }

    return  super.i(scope)

  }

  fun markConsumed() {

    if (consumeOnce ) {

      // getAndSet makes check and mark one atomic step. Of two concurrent collectors, only the
      // first sees 0, and the second throws.
      if ( CONSUMED_UPDATER.getAndSet(this, 1) != 0) {

        throw IllegalStateException(("ReceiveChannel.consumeAsFlow can be collected just once").toString())
      }

    }

  }

  override suspend fun collect(collector: lj<T>) {

    if (  b == -3) {

      markConsumed()

      FlowKt__ChannelsKt.a(collector, source, consumeOnce)

      return
    }

    super.collect(collector)

  }

  companion object  {

    @JvmField
    val CONSUMED_UPDATER: AtomicIntegerFieldUpdater<ConsumeOnceFlow<*>>

    init {
      // The name must match the volatile Int field consumed, or newUpdater fails when the class
      // loads.
      CONSUMED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(ConsumeOnceFlow::class.java, "consumed")
    }

  }

}
