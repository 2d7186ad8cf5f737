package unnamed

/**
 * Holds a sensor's name and vendor name, both non-null and read-only.
 */
internal class SensorInfo(val sensorName: String, val vendorName: String)
