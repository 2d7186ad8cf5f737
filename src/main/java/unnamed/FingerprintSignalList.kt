/*
 * Renders a sensor list as one string by concatenating each sensor's name and then its vendor
 * name, with no separator between them.
 */
package unnamed

class FingerprintSignalList(
    val signals: List<SensorInfo>
) : Signal2<List<SensorInfo>>() {
    override fun render(): String {
        val list = buildList {
            signals.forEach { sensorInfo: SensorInfo ->
                add(sensorInfo.sensorName)
                add(sensorInfo.vendorName)
            }
        }
        return list.joinToString(separator = "")
    }
}
