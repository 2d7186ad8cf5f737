/*
 * Keeps a binary min-heap in an array that starts at 4 slots and doubles when full. Each node
 * records its array index and owning heap, so removeAt can take out any node directly. insert
 * appends a node and sifts it up. removeAt moves the last node into the hole, then sifts that node
 * up or down. poll removes the root while holding a lock on the heap.
 */
package unnamed

/**
 * Binary min-heap whose nodes store their own position in the heap.
 *
 * [poll] is synchronized on the heap; the other operations are not.
 */
open class BinaryHeap<T> where T: HeapNode, T: Comparable<T>{

    /**
     * Counts the filled slots; every slot from _size onward is null.
     */
    @Volatile
     private  var _size = 0

     var items: Array<T?>?=null

    @PublishedApi
    @Suppress("UNCHECKED_CAST")
    internal  fun insert(v:T) {
        v.heap = this
        var a = items
        if (a == null) {
            a = arrayOfNulls<HeapNode>(4) as Array<T?>
            items = a
        } else if (_size >= a.size) {
            a = a.copyOf(_size * 2)
            items = a
        }
        val index = _size
        _size = index + 1
        a[index] = v
        v.setIndex(index)
        siftUp(index)
    }

    fun isEmpty(): Boolean = _size == 0

    @PublishedApi
    internal fun removeAt(index: Int): T {
        return items!!.let {
            var index=index
            _size--
            if (index < _size) {
                swap(index, _size)
                // This is the moved node's parent: if the node is smaller than it, the node can
                // only rise; otherwise it sinks toward its smaller child.
                val j = (index - 1) / 2
                if (index > 0 && it[index]!! < it[j]!!) {
                    swap(index, j)
                    siftUp(j)
                } else {
                    while (true) {
                        val left = 2 * index + 1
                        if (left >= _size) break
                        var minIndex = left
                        val right = left + 1
                        if (right < _size && it[right]!! < it[left]!!) minIndex = right
                        if (it[index]!! <= it[minIndex]!!) break
                        swap(index, minIndex)
                        index = minIndex
                    }
                }
            }
            // After the swap, the removed node sits at _size; it is unlinked, given index -1, and
            // its slot is cleared.
            it[_size]!!.apply {
                this.heap=null
                setIndex ( -1)
                it[_size]=null
            }
        }
    }


     fun poll(): T? = synchronized(this) {
        if (_size > 0) removeAt(0) else null
    }

    fun swap(i: Int, j: Int) {
        items!!.let {
            val ii = it[j]
            val jj = it[i]
            it[i] = ii!!
            it[j] = jj!!
            ii.setIndex(i)
            jj.setIndex( j)
        }
    }

    fun siftUp(cix: Int) {
        var ix = cix
        while (ix > 0) {
            items!!.let {
                val j = (ix - 1) / 2
                // The loop stops once the parent is no larger, so equal keys are never swapped.
                if (it[j]!! <= it[ix]!!) return
                swap(ix, j)
                ix = j
            }
        }


    }
}
