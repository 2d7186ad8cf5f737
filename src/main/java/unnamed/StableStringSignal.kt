/*
 * Fingerprint signal wrapping one string, which asString returns unchanged, e.g. value "x" gives
 * "x".
 */
package unnamed

import com.fingerprintjs.android.fingerprint.Fingerprinter
import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel

class StableStringSignal(
    val value: String
) : Signal2<String>() {

    override fun asString(): String {
        return value
    }

    companion object {
        init {
            val version = Fingerprinter.Version.V_1
            val level = StabilityLevel.STABLE
        }
    }
}
