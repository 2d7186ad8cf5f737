/*
 * A HashedSignal whose a() returns the wrapped string unchanged; its companion names version V_2
 * and stability STABLE.
 */
package unnamed

import com.fingerprintjs.android.fingerprint.Fingerprinter
import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel

class StringSignalV2(val value: String): HashedSignal<String>() {
  override fun a(): String {

    return  value

  }

  companion object  {

    init {
      val addedInVersion = Fingerprinter.Version.V_2
      val stabilityLevel = StabilityLevel.STABLE
    }

  }

}
