/*
 * Fingerprint signal whose string form joins first, second and third of each entry in order with
 * no separators, e.g. entries (a,b,c) and (d,e,f) give "abcdef"; an empty list gives an empty
 * string.
 */
package unnamed

import com.fingerprintjs.android.fingerprint.Fingerprinter
import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel

class StableSignalList(
    val entries: List<SignalEntry>
) : Signal2<List<SignalEntry>>() {

    override fun asString(): String {
        val sb = StringBuilder()
        for (s in entries) {
            sb.append(s.first)
            sb.append(s.second)
            sb.append(s.third)
        }
        return sb.toString()
    }

    companion object {
        init {
            val version = Fingerprinter.Version.V_2
            val level = StabilityLevel.STABLE
        }
    }
}
