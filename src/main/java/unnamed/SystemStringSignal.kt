package unnamed

import unnamed.signals.Signal2
import com.fingerprintjs.android.fingerprint.Fingerprinter
import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel

/**
 * Holds a fixed string; getValue always returns the constructor argument.
 */
class SystemStringSignal(private val value: String) : Signal2<String>() {

    override fun getValue(): String = value

    companion object {
        /**
         * Runs once, when the companion is first initialised.
         */
        init {
            // Version this signal was added in and its stability level.
            val addedInVersion = Fingerprinter.Version.V_2
            val stabilityLevel = StabilityLevel.OPTIMAL
        }
    }
}
