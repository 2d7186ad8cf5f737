/*
 * Wraps a fixed string that get always returns unchanged.
 */
package unnamed

class SignalV1(val value: String) :
    Signal2<String?>() {
    override fun get(): String {
        return value
    }
}
