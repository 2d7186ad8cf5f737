/*
 * Wraps a list of string pairs as a Signal2 whose text joins each pair's first and second with no
 * separator, so [(a, b), (c, d)] gives "abcd".
 */
package unnamed

import com.fingerprintjs.android.fingerprint.Fingerprinter
import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel

class PairStringSignal(val pairs: List<Pair<String, String>>) : Signal2<List<Pair<String, String>>>() {
    override fun asText() = pairs.joinToString(separator = "") {
        with(it) { first + second }
    }

    private companion object {
        val VERSION = Fingerprinter.Version.V_2
        val STABILITY = StabilityLevel.OPTIMAL
    }
}
