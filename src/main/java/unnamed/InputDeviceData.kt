/*
 * Holds a device's name and vendor as an immutable value with data-class equality.
 */
package unnamed

data class InputDeviceData(val name: String, val vendor: String)
