/*
 * Wraps a ReceiveChannel as a ChannelFlow. At capacity -3, collect and produceImpl use the source
 * directly; other capacities, which come from create, take ChannelFlow's buffered path, where
 * collectTo feeds the source into the producer scope. markConsumed is called by the -3 branch of
 * collect and by every produceImpl; it atomically sets the consumed flag and throws on reuse when
 * consumeOnce is set. Copies made by create or dropChannelOperators get a fresh flag.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.FlowKt__ChannelsKt

/**
 * Flow over a ReceiveChannel. When consumeOnce is set, it may be collected or turned into a source
 * only once.
 */
@OptIn(InternalCoroutinesApi::class)
class ConsumeOnceFlow<T>: ChannelFlow<T> {

  val source: ReceiveChannel<T>

  val consumeOnce: Boolean

  /**
   * Only CONSUMED_UPDATER changes it, and that updater requires a volatile Int field.
   */
  @Volatile
  private var consumed: Int

  /**
   * -3 is the capacity that collect and produceImpl test for, to use source directly instead of the super
   * path.
   */
  constructor(source: ReceiveChannel<T>, consumeOnce: Boolean): this(source, consumeOnce, EmptyCoroutineContext, -3, BufferOverflow.SUSPEND)

  constructor(source: ReceiveChannel<T>, consumeOnce: Boolean, context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): super(context,  capacity,  onBufferOverflow) {
    this.source = source
    this.consumeOnce = consumeOnce

    this.consumed = 0

  }

  override fun additionalToStringProps(): String {

    return  "channel=${source}"

  }

  override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlow<T> {

    return  ConsumeOnceFlow<T>(source,  consumeOnce,  context, capacity, onBufferOverflow)

  }

  override fun dropChannelOperators(): Flow<T> {

    return  ConsumeOnceFlow<T>(source,  consumeOnce)

  }

  override suspend fun collectTo(scope: ProducerScope<T>) {

    FlowKt__ChannelsKt.a(CollectorAdapter(scope), source, consumeOnce)

  }

  override fun produceImpl(scope: CoroutineScope): ReceiveChannel<T> {

    markConsumed()

    if (  capacity == -3) {

      return  source
    }

    return  super.produceImpl(scope)

  }

  fun markConsumed() {

    if (consumeOnce ) {

      // getAndSet is atomic, so when two callers race exactly one reads 0 and continues while the
      // other throws.
      if ( CONSUMED_UPDATER.getAndSet(this, 1) != 0) {

        throw IllegalStateException(("ReceiveChannel.consumeAsFlow can be collected just once").toString())
      }

    }

  }

  override suspend fun collect(collector: FlowCollector<T>) {

    // For example, the two-argument constructor gives capacity -3 and takes this branch, while a
    // copy from create with capacity 10 falls through to super.collect.
    if (  capacity == -3) {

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
      // The field is looked up by the name "consumed" when the class initializes, so renaming it
      // or changing its type makes this fail.
      CONSUMED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(ConsumeOnceFlow::class.java, "consumed")
    }

  }

}
