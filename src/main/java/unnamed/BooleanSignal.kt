package unnamed

import com.fingerprintjs.android.fingerprint.Fingerprinter
import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel

class BooleanSignal(val value: Boolean) : Signal2<Boolean>() {

    companion object {
        init {
            // Signal metadata: version it was added in and its stability
            val version = Fingerprinter.Version.V_1
            val level = StabilityLevel.OPTIMAL
        }
    }

    /**
     * Renders as "true" or "false", matching Kotlin's Boolean toString.
     */
    override fun render(): String {
        return value.toString()
    }
}
