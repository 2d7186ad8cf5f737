/*
 * Joins a string map into one string by appending each key directly followed by its value, in the
 * map's iteration order.
 */
package unnamed

class FingerprintValue2(val value: Map<String, String>) : Signal2<Map<String, String>>() {
    override fun concatenateValues(): String {
        val builder = StringBuilder()
        for (entry in value.entries) {
            builder.append(entry.key).append(entry.value)
        }
        return builder.toString()
    }
}
