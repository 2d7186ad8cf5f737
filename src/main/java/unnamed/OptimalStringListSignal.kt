/*
 * Fingerprint signal whose string form is all values joined with no separator, e.g. ["a", "bc"]
 * gives "abc"; an empty list gives an empty string.
 */
package unnamed

import com.fingerprintjs.android.fingerprint.Fingerprinter
import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel

class OptimalStringListSignal(
    val values: List<String>
) : Signal2<List<String>>() {

    override fun asString(): String {
        val sb = StringBuilder()
        for (s in values) {
            sb.append(s)
        }
        return sb.toString()
    }

    companion object {
        init {
            val version = Fingerprinter.Version.V_1
            val level = StabilityLevel.OPTIMAL
        }
    }
}
