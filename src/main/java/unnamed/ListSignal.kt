/*
 * Holds a list of InputDeviceData and renders it as one string by appending each device's name and
 * then its vendor, with no separator. An empty list renders as an empty string, and the companion
 * init only assigns local values.
 */
package unnamed

import com.fingerprintjs.android.fingerprint.Fingerprinter
import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel

class ListSignal(
    val items: List<InputDeviceData>
) : Signal2<List<InputDeviceData>>() {
    companion object {
        init {
            // Signal metadata: version it was added in and its stability
            val version = Fingerprinter.Version.V_1
            val companion = Fingerprinter.Version.Companion
            val level = StabilityLevel.STABLE
        }
    }
    override fun render(): String {
        val sb = StringBuilder()
        items.forEach {
            sb.append(it.name)
            sb.append(it.vendor)
        }
        return sb.toString()
    }

}
