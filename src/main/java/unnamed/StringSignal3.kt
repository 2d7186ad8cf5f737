/*
 * Wraps a String as a Signal2 whose text form is the value itself.
 */
package unnamed

internal class StringSignal3(val value: String) :
    Signal2<String>() {
    override fun asString(): String {
        return value
    }
}
