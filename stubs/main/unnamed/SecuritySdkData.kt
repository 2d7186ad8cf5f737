/*
 * Holds fixed indicator data only: lists of build values and paths, property names paired with the
 * values looked for (null where none is listed), and four emulator profiles whose mutable
 * matchCount starts at zero.
 */
package unnamed

/*
 * Stand-in for the emulator indicators of the embedded security SDK (no registry serves it): the
 * build values, paths, properties and device profiles that DeviceTamperCheck looks for.
 */

object SuspiciousValues {
    class FileCheck(val path: String, val expectedValues: Iterable<String>?)

    val products: Iterable<String> = listOf("sdk_gphone", "google_sdk", "sdk_x86", "vbox86p", "emulator", "simulator")
    val manufacturers: Iterable<String> = listOf("Genymotion", "BlueStacks", "MIT")
    val brands: Iterable<String> = listOf("generic_x86", "TTVM")
    val devices: Iterable<String> = listOf("generic_x86", "vbox86p", "emu64", "goldfish")
    val models: Iterable<String> = listOf("Android SDK built for x86", "google_sdk", "sdk_gphone", "Emulator")
    val hardwares: Iterable<String> = listOf("goldfish", "ranchu", "vbox86", "nox", "ttVM_x86")
    val fingerprints: Iterable<String> = listOf("generic/sdk", "generic_x86/sdk", "google/sdk_gphone", "vbox86p")
    val paths: Array<String> = arrayOf("/sys/qemu_trace", "/mnt/shared/install_apk", "/data/data/com.bluestacks.home", "/system/priv-app/GenymotionWidget")
    val fileChecks: Iterable<FileCheck> = listOf(
        FileCheck("ro.kernel.qemu", listOf("1")),
        FileCheck("ro.hardware", listOf("goldfish", "ranchu", "vbox86")),
        FileCheck("init.svc.qemud", null)
    )
}

/** Profiles of emulators: one matches when as many of its values match as it requires. */
class DeviceProfileList {
    class DeviceProfile(
        val profileName: String,
        val requiredMatches: Int,
        val product: String? = null,
        val hardware: String? = null,
        val board: String? = null,
        val abi: String? = null,
        val device: String? = null,
        val model: String? = null,
        val release: String? = null,
        val configKey: String? = null
    ) {
        var matchCount = 0
    }

    val profiles = listOf(
        DeviceProfile("Android emulator", 2, product = "sdk_gphone", hardware = "ranchu", abi = "x86_64"),
        DeviceProfile("Genymotion", 2, product = "vbox86p", hardware = "vbox86", device = "vbox86p"),
        DeviceProfile("BlueStacks", 2, board = "BlueStacks", model = "BlueStacks", configKey = "bst"),
        DeviceProfile("Nox", 2, hardware = "nox", board = "nox", configKey = "nox")
    )
}
