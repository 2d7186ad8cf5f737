/*
 * A String signal fixed to fingerprinter version V_1 and the UNIQUE stability level; its value
 * comes from the constructor.
 */
package unnamed

import com.fingerprintjs.android.fingerprint.Fingerprinter
import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel

internal class FingerprintUniqueSignal(override val value: String) : Signal<String>(
    Fingerprinter.Version.V_1,
    StabilityLevel.UNIQUE
)
