/*
 * Holds a sensor's name and its vendor's name as immutable strings.
 */
package unnamed

class SensorInfo(val sensorName: String, val vendorName: String)
