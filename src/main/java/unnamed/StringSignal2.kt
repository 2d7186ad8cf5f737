/*
 * Wraps a String as a Signal2 fingerprint signal, and getValue returns the wrapped text unchanged.
 */
package unnamed

import unnamed.signals.Signal2
import com.fingerprintjs.android.fingerprint.Fingerprinter
import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel

class StringSignal2(@JvmField val value: String) :
    Signal2<String>() {

    override fun getValue(): String {
        return value
    }

    companion object {
        init {
            // Signal metadata: added in V_1, optimal stability.
            val addedInVersion = Fingerprinter.Version.V_1
            val stabilityLevel = StabilityLevel.OPTIMAL
        }
    }

}
