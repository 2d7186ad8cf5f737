/*
 * Wraps a fixed string that getValue returns as given, and the companion tags it as added in
 * version V_1 with UNIQUE stability.
 */
package unnamed

import unnamed.signals.Signal
import com.fingerprintjs.android.fingerprint.Fingerprinter
import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel

class UniqueStringSignal(private val value: String) : Signal<String>() {
    override fun getValue(): String {
        return value
    }

    companion object {
        val addedInVersion = Fingerprinter.Version.V_1
        val stabilityLevel = StabilityLevel.UNIQUE
    }
}
