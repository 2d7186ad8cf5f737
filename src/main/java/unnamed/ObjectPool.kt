/*
 * Pools slot objects under the pool's own lock. acquire creates the slot array on first use and
 * doubles it when size reaches its length. It then scans round-robin from nextIndex, allocating
 * empty entries, until a slot's tryAllocate succeeds. release frees the slot, resumes the
 * continuations that free returns, and resets the scan when size hits 0. Once getWaitQueue has
 * created waitQueue, both methods report +1 or -1 to it outside the lock.
 */
package unnamed

abstract class ObjectPool<S: PooledObject<*>> {

  @JvmField
  var slots: kotlin.Array<S?>? = null

  @JvmField
  var size: Int = 0

  @JvmField
  var nextIndex: Int = 0

  @JvmField
  var waitQueue: IntSharedFlow? = null

  abstract fun createSlots(): kotlin.Array<S?>

  abstract fun allocate(): S

  fun acquire(): S {

    var  queue: IntSharedFlow? = null
    val  slot = synchronized(this) {

      var current = slots
      if (current == null) {

        current = createSlots()
        slots = current

      } else if (size >= current.size) {

        // Example: with size 4 and 4 slots, the array grows to 8, and entries 4 to 7 stay null
        // until allocated.
        current = current.copyOf(2 * current.size)
        slots = current

      }

      val allSlots: kotlin.Array<S?> = current

      var curIndex = nextIndex

      var candidate: S

      while (true) {

        candidate = allSlots[curIndex] ?: allocate().also {

          allSlots[curIndex] = it

        }

        if (++curIndex >= allSlots.size) {

          curIndex = 0

        }

        if (candidate.tryAllocate(this)) {

          break

        }

      }

      nextIndex = curIndex

      size++

      queue = waitQueue

      candidate

    }

    queue?.addToLatest(1)

    return  slot

  }

  fun release(slot: S) {

    var  queue: IntSharedFlow? = null

    val  continuations = synchronized(this) {

      size--

      queue = waitQueue

      if (  size == 0) {

        nextIndex = 0

      }

      slot.free(this)

    }

    for (continuation in continuations) {

      continuation?.resumeWith(Result.success(kotlin.Unit))
    }

    queue?.addToLatest(-1)

  }

  fun getWaitQueue(): IntSharedFlow {

    return  synchronized(this) {

      waitQueue ?: IntSharedFlow(size).also {

        waitQueue = it

      }

    }

  }

}
