/*
 * Iterator contract offering a plain next and a suspending awaitNext for use in coroutines.
 */
package unnamed

interface SuspendIterator<out E> {
    fun next(): E

    suspend fun awaitNext() : Any?

}
