/*
 * A HashedSignal whose a() returns the Int as decimal text, so 42 gives "42"; its companion names
 * version V_2 and stability STABLE.
 */
package unnamed

import com.fingerprintjs.android.fingerprint.Fingerprinter
import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel

class IntSignalV2(val value: Int): HashedSignal<Int>() {
  override fun a(): String {

    return  value.toString()

  }

  companion object  {

    init {
      val addedInVersion = Fingerprinter.Version.V_2
      val stabilityLevel = StabilityLevel.STABLE
    }

  }

}
