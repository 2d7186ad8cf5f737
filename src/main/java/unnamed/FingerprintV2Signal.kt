package unnamed

import com.fingerprintjs.android.fingerprint.Fingerprinter
import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel

/**
 * Carries one fingerprint string as this signal's value.
 */
class FingerprintV2Signal(override val value: String) : Signal<String>() {
    companion object {
        // Signal metadata: added in fingerprint version V_2 with optimal stability
        init {
            val addedInVersion = Fingerprinter.Version.V_2
            val stabilityLevel = StabilityLevel.OPTIMAL
        }
    }
}
