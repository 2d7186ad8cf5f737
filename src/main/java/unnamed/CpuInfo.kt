/*
 * Holds shared CPU key-value pairs and one pair list per processor; empty holds none.
 */
package unnamed

data class CpuInfo(val commonInfo: List<Pair<String, String>>, val perProcessorInfo: List<List<Pair<String, String>>>) {
    companion object {
        val empty = CpuInfo(listOf(), listOf())
    }
}
