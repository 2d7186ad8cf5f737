/*
 * A DeviceIdSignal whose g() returns the wrapped string unchanged.
 */
package unnamed

class StringSignal(val value: String): DeviceIdSignal() {
  override fun g(): String {

    return  value

  }

}
