/*
 * Stores the block's result in the shared ref, then releases the latch so a waiting thread can
 * read it.
 */
package unnamed

import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class BlockRunner<T>(
    val result: Ref.ObjectRef<T>,
    val block: () -> T,
    val latch: CountDownLatch
) : Runnable {

    override fun run() {
        result.element = block()
        latch.countDown()
    }
}
