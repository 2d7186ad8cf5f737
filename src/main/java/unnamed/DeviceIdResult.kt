/*
 * Groups four device identifier strings so they are returned together.
 */
package unnamed

data class DeviceIdResult(
    val deviceId: String,
    val gsfId: String,
    val androidId: String,
    val mediaDrmId: String
)
