/*
 * Channel built on AbstractChannel with an optional onUndeliveredElement handler; h and i return
 * false, and n and o return true. r walks what is left when the channel closes. Wrapped elements
 * go to the handler through OnUndeliveredElementKt.b, other elements receive onClosed, and the
 * gathered exception is thrown at the end. j retries super.j; on OFFER_FAILED it wraps the element
 * and offers it to queue b, and it retries when a live receiver turns up instead.
 */
package unnamed

import kotlinx.coroutines.channels.AbstractChannel
import kotlinx.coroutines.internal.OnUndeliveredElementKt
import kotlinx.coroutines.internal.UndeliveredElementException

class UndeliveredChannel<E>: AbstractChannel<E> {
  constructor(onUndeliveredElement: ((E) -> Unit)?): super(onUndeliveredElement) {
  }

  override fun h(): Boolean {

    return  false

  }

  override fun i(): Boolean {

    return  false

  }

  override fun n(): Boolean {

    return  true

  }

  override fun o(): Boolean {

    return  true

  }

  override fun r(value: Any?, closed: ClosedChannel<*>?) {

    var  exception: UndeliveredElementException? = null

    // A null value means there is nothing to process; a non-list value is cast to ChannelElement,
    // and any other type throws ClassCastException.
    if (value != null ) {

      if (value !is ArrayList<*>) {

        val element = value as ChannelElement
        if (element is SendChannelBase.ElementWrapper<*>) {

          val  handler = onUndeliveredElement

          if (handler != null) {

            exception = OnUndeliveredElementKt.b(handler, element.element, null)

          }

        } else {

          element.onClosed(closed)

        }

      } else {

        // walk the list from the last element to the first
        var index = value.size - 1
        if (index >= 0) {

          exception = null
          while (true) {

            val next = index - 1
            val element = value[index] as ChannelElement
            if (element is SendChannelBase.ElementWrapper<*>) {

              val  handler = onUndeliveredElement

              if (handler == null) {
                exception = null
              } else {
                // Each call receives the result so far. For a list [A, B, C], C is handled first,
                // B receives C's result and A receives B's, and A's result is thrown if non-null.
                exception = OnUndeliveredElementKt.b(handler, element.element, exception)
              }

            } else {

              element.onClosed(closed)

            }

            if (next < 0) {
              break
            }
            index = next

          }

        }

      }

    }

    if (exception != null) {

      throw exception

    }

  }

  override fun j(element: E): Any {
    var  result: Any

    while (true) {

      result = super.j(element)

      if (  result === ChannelSymbols.OFFER_SUCCESS) {

        return  ChannelSymbols.OFFER_SUCCESS
      }

      if (  result !== ChannelSymbols.OFFER_FAILED) {
        break
      }

      // no receiver took the element: append it to the queue unless a receiver shows up first
      val  queue = b
      val  buffered = SendChannelBase.ElementWrapper<E>(element)
      var  receiver: ReceiveWaiter<*>?
      while (true) {

        val node = queue.l()
        if (node is ReceiveWaiter<*>) {
          receiver = node
          break
        }
        if (node.g(buffered, queue)) {
          receiver = null
          break
        }

      }

      if (receiver == null) {

        return  ChannelSymbols.OFFER_SUCCESS
      }

      // A ClosedChannel at the tail is returned as the result; any other ReceiveWaiter sends
      // control back to retry super.j.
      if (receiver is ClosedChannel<*>) {

        return  receiver
      }

    }

    if (  result !is ClosedChannel<*>) {

      throw IllegalStateException("Invalid offerInternal result ${result}".toString())
    }

    return  result

  }

}
