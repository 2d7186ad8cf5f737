package unnamed

import unnamed.signals.Signal2
import com.fingerprintjs.android.fingerprint.Fingerprinter
import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel

/**
 * Wraps a fixed string signal; getValue returns it unchanged.
 */
class FingerprintValue(@JvmField val value: String) : Signal2<String>() {

    companion object {
        init {
            // Version the signal was added in and its stability level
            Fingerprinter.Version.V_2
            StabilityLevel.STABLE
        }
    }

    override fun getValue(): String {
        return value
    }
}
