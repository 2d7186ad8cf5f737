package unnamed

import com.fingerprintjs.android.fingerprint.Fingerprinter
import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel

/**
 * Renders the wrapped string unchanged, so equal values always give equal output.
 */
class PlainStringSignal(val value: String) : Signal2<String>() {

    companion object {
        init {
            // Signal metadata: version it was added in and its stability
            val version = Fingerprinter.Version.V_1
            val level = StabilityLevel.OPTIMAL
        }
    }
    override fun render(): String {
        return value
    }
}
