/*
 * Wraps a Long as a Signal2 fingerprint signal, and getValue reports it as a decimal string, so
 * 42L becomes "42".
 */
package unnamed

import unnamed.signals.Signal2
import com.fingerprintjs.android.fingerprint.Fingerprinter
import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel

class LongSignal(@JvmField val value: Long) :
    Signal2<Long>() {

    override fun getValue(): String {
        return value.toString()
    }

    companion object {
        init {
            // Signal metadata: added in V_1, stable.
            val addedInVersion = Fingerprinter.Version.V_1
            val stabilityLevel = StabilityLevel.STABLE
        }
    }

}
