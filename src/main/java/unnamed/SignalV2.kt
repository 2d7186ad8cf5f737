/*
 * Holds a string value and returns it from every get call.
 */
package unnamed

class SignalV2(val value: String) : Signal2<String?>() {
    override fun get(): String {
        return value
    }
}
