/*
 * Wraps a Long as a Signal2 whose text form is its decimal digits.
 */
package unnamed

internal class LongSignal2(val value: Long) :
    Signal2<Long>() {
    override fun asString(): String {
        return value.toString()
    }
}
