/*
 * Connects a security module's runner, identity and configuration singletons, and also serves as a
 * shared implementation of several small interfaces. The second constructor builds ScanModule from
 * the config, then a process-wide instance ID, then DeviceIdentity, then ScanConfig, which is fed
 * by the runner settings, app metadata and a stored preference. Each singleton uses double-checked
 * locking, so only the first caller creates it. Finally it constructs the runner from all of them.
 * hashString turns a string into a hex digest through a two-lane 64-bit mix over 16-byte blocks.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

class SecurityBootstrap : AnalyticsLogger, EventSink, ListConstructor, MeasurementProvider {

    /**
     * Does no setup at all. The companion's noopInstance and defaultInstance are built with it.
     */
    constructor()

    /**
     * The singletons are built in dependency order: ScanConfig needs runnerInstance.settings, so
     * ScanModule must exist first. If a singleton already exists, it keeps its earlier state, and
     * the config passed here is not applied to it.
     */
    constructor(context: Context, config: ApiConfig) {
        val installIdStore = InstallIdStore(context)
        val preferencesStore: PreferencesStore = SharedPreferencesStore(context)
        val environment = RunnerEnvironment(installIdStore)
        // The unlocked null check avoids taking the class lock on later calls. The second check
        // inside synchronized stops two threads that both saw null from each creating an instance.
        if (com.zallador.talsec_security.security.runner.ScanModule.instance == null) {
            synchronized(com.zallador.talsec_security.security.runner.ScanModule::class.java) {
                if (com.zallador.talsec_security.security.runner.ScanModule.instance == null) {
                    com.zallador.talsec_security.security.runner.ScanModule.instance =
                        com.zallador.talsec_security.security.runner.ScanModule(config)
                }
            }
        }
        // This reads the static field rather than a local, so a thread that lost the race uses the
        // instance the winning thread stored.
        val runnerInstance = com.zallador.talsec_security.security.runner.ScanModule.instance
        val runnerConfig = runnerInstance.settings
        if (com.zallador.talsec.security.ScanConfig.instance == null) {
            synchronized(com.zallador.talsec.security.ScanConfig::class.java) {
                if (com.zallador.talsec.security.ScanConfig.instance == null) {
                    // The instance ID is a random UUID created once per process and shared through
                    // InstanceIdHolder. Nothing here persists it across restarts.
                    if (InstanceIdHolder.id == null) {
                        synchronized(InstanceIdHolder::class.java) {
                            if (InstanceIdHolder.id == null) {
                                InstanceIdHolder.id = UUID.randomUUID().toString()
                            }
                        }
                    }
                    val instanceId = InstanceIdHolder.id
                    // The DeviceIdentity companion object is the lock here, not a class object as
                    // in the other singletons. A thread that finds an instance already stored
                    // reuses it.
                    val companionLock = com.zallador.talsec.security.DeviceIdentity.Companion
                    var securityStore = com.zallador.talsec.security.DeviceIdentity.instance
                    if (securityStore == null) {
                        synchronized(companionLock) {
                            securityStore = com.zallador.talsec.security.DeviceIdentity.instance
                            if (securityStore == null) {
                                securityStore = com.zallador.talsec.security.DeviceIdentity(context)
                                com.zallador.talsec.security.DeviceIdentity.instance = securityStore
                            }
                        }
                    }
                    // The app data, package name and version name go into AppDescriptor together
                    // with the runner settings read above.
                    val appData = AppInfoReader.read(context)
                    val packageName = context.packageName
                    var versionName: String? = null
                    // A missing package or a bad argument leaves versionName null, and
                    // AppDescriptor receives that null.
                    try {
                        versionName = context.packageManager.getPackageInfo(packageName, 0).versionName
                    } catch (e: PackageManager.NameNotFoundException) {
                        // version name stays null
                    } catch (e: IllegalArgumentException) {
                        // version name stays null
                    }
                    val appPackageName = context.packageName
                    val appDescriptor = AppDescriptor(appPackageName, runnerConfig, appData, versionName)
                    val installId = installIdStore.installId
                    // The preference key is decoded from an encoded byte string at runtime, and
                    // the same decode is repeated for the lookup below.
                    val prefKey = CoreHelpers.xorDecode(CoreHelpers.hexToBytes("6EDD6AFC62040FFDA44DEF"))
                    val storedValue: String?
                    if (preferencesStore.prefs.contains(prefKey)) {
                        val prefKeyLookup = CoreHelpers.xorDecode(CoreHelpers.hexToBytes("6EDD6AFC62040FFDA44DEF"))
                        storedValue = preferencesStore.prefs.getString(prefKeyLookup, null)
                    } else {
                        storedValue = null
                    }
                    val endpoint = config.watcherMail
                    com.zallador.talsec.security.ScanConfig.instance = com.zallador.talsec.security.ScanConfig(
                        installId, storedValue, instanceId, appDescriptor, endpoint, securityStore
                    )
                }
            }
        }
        // At this point the field holds either the object just built or one created earlier by any
        // caller.
        val securityClient = com.zallador.talsec.security.ScanConfig.instance
        // The runner is constructed last, once ScanModule and ScanConfig both exist. It receives
        // the preferences behind installIdStore and the original config.
        val runner = com.zallador.talsec_security.security.runner.TalsecRunner(
            context, environment, installIdStore.storage.prefs, securityClient, runnerInstance, config
        )
    }

    /**
     * The string is read as US-ASCII bytes in 16-byte little-endian blocks, which are mixed into
     * two 64-bit lanes. A 1 to 15 byte tail is mixed in next, then the length, and then a
     * shift-multiply finalizer runs on each lane. The result is both lanes in hex.
     */
    fun hashString(data: String): String {
        val bytes = data.toByteArray(Charsets.US_ASCII)
        // The value folded in later is the char count, not the byte count. For plain ASCII text
        // the two are equal.
        val length = data.length
        // Little-endian order makes getLong treat byte 0 as the lowest byte of each 64-bit word.
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)

        // Both lanes start at zero, so the digest depends only on the input.
        var h1 = 0L
        var h2 = 0L
        val const1 = -8663945395140668459L // 0x87c37b91114253d5 as signed
        val const2 = 0x4cf5ad432745937fL   // 5545529020109919103L

        // Each pass consumes exactly 16 bytes as two longs: k1 for lane h1 and k2 for lane h2.
        // Each lane adds in the other lane after rotating, so h1 must be updated before h2. A
        // 20-byte input runs this loop once and leaves 4 bytes.
        while (buffer.remaining() >= 16) {
            var k1 = buffer.getLong() * const1
            k1 = k1.rotateLeft(31) * const2
            h1 = h1 xor k1
            h1 = h1.rotateLeft(27) + h2
            h1 = h1 * 5 + 0x52dce729
            // The multipliers are applied in swapped order from k1, with const2 before the rotate
            // and const1 after, and the rotation is 33 instead of 31.
            val k2 = (buffer.getLong() * const2).rotateLeft(33) * const1
            h2 = h2 xor k2
            h2 = h2.rotateLeft(31) + h1
            h2 = h2 * 5 + 0x38495ab5
        }

        // compact moves the unread tail to index 0, and flip limits the buffer to it, so the
        // absolute get(i) calls below index the tail from 0. For a 20-byte input, bytes 16 to 19
        // become indices 0 to 3.
        buffer.compact()
        (buffer as Buffer).flip()

        // Empty input, or any length that is a multiple of 16, skips the tail step.
        if (buffer.remaining() > 0) {
            val remaining = buffer.remaining()
            var k1 = 0L
            var k2 = 0L

            // Tails under 8 bytes fill only k1, with byte i placed at bit 8*i. Masking with 0xFF
            // keeps each byte in 0 to 255, so sign extension cannot set higher bits.
            if (remaining < 8) {
                when (remaining) {
                    1 -> k1 = k1 xor (buffer.get(0).toLong() and 0xFFL)
                    2 -> {
                        k1 = k1 xor ((buffer.get(1).toLong() and 0xFFL) shl 8)
                        k1 = k1 xor (buffer.get(0).toLong() and 0xFFL)
                    }
                    3 -> {
                        k1 = k1 xor ((buffer.get(2).toLong() and 0xFFL) shl 16)
                        k1 = k1 xor ((buffer.get(1).toLong() and 0xFFL) shl 8)
                        k1 = k1 xor (buffer.get(0).toLong() and 0xFFL)
                    }
                    4 -> {
                        k1 = k1 xor ((buffer.get(3).toLong() and 0xFFL) shl 24)
                        k1 = k1 xor ((buffer.get(2).toLong() and 0xFFL) shl 16)
                        k1 = k1 xor ((buffer.get(1).toLong() and 0xFFL) shl 8)
                        k1 = k1 xor (buffer.get(0).toLong() and 0xFFL)
                    }
                    5 -> {
                        k1 = k1 xor ((buffer.get(4).toLong() and 0xFFL) shl 32)
                        k1 = k1 xor ((buffer.get(3).toLong() and 0xFFL) shl 24)
                        k1 = k1 xor ((buffer.get(2).toLong() and 0xFFL) shl 16)
                        k1 = k1 xor ((buffer.get(1).toLong() and 0xFFL) shl 8)
                        k1 = k1 xor (buffer.get(0).toLong() and 0xFFL)
                    }
                    6 -> {
                        k1 = k1 xor ((buffer.get(5).toLong() and 0xFFL) shl 40)
                        k1 = k1 xor ((buffer.get(4).toLong() and 0xFFL) shl 32)
                        k1 = k1 xor ((buffer.get(3).toLong() and 0xFFL) shl 24)
                        k1 = k1 xor ((buffer.get(2).toLong() and 0xFFL) shl 16)
                        k1 = k1 xor ((buffer.get(1).toLong() and 0xFFL) shl 8)
                        k1 = k1 xor (buffer.get(0).toLong() and 0xFFL)
                    }
                    7 -> {
                        k1 = k1 xor ((buffer.get(6).toLong() and 0xFFL) shl 48)
                        k1 = k1 xor ((buffer.get(5).toLong() and 0xFFL) shl 40)
                        k1 = k1 xor ((buffer.get(4).toLong() and 0xFFL) shl 32)
                        k1 = k1 xor ((buffer.get(3).toLong() and 0xFFL) shl 24)
                        k1 = k1 xor ((buffer.get(2).toLong() and 0xFFL) shl 16)
                        k1 = k1 xor ((buffer.get(1).toLong() and 0xFFL) shl 8)
                        k1 = k1 xor (buffer.get(0).toLong() and 0xFFL)
                    }
                    else -> throw AssertionError("Code should not reach here!")
                }
            } else {
                // For 8 to 15 bytes, k1 takes the first 8 as one little-endian long, and bytes
                // from index 8 fill k2 at bit 8*(i-8). A tail of exactly 8 bytes leaves k2 at 0.
                when (remaining) {
                    8 -> k1 = buffer.getLong()
                    9 -> {
                        k2 = k2 xor (buffer.get(8).toLong() and 0xFFL)
                        k1 = buffer.getLong()
                    }
                    10 -> {
                        k2 = k2 xor ((buffer.get(9).toLong() and 0xFFL) shl 8)
                        k2 = k2 xor (buffer.get(8).toLong() and 0xFFL)
                        k1 = buffer.getLong()
                    }
                    11 -> {
                        k2 = k2 xor ((buffer.get(10).toLong() and 0xFFL) shl 16)
                        k2 = k2 xor ((buffer.get(9).toLong() and 0xFFL) shl 8)
                        k2 = k2 xor (buffer.get(8).toLong() and 0xFFL)
                        k1 = buffer.getLong()
                    }
                    12 -> {
                        k2 = k2 xor ((buffer.get(11).toLong() and 0xFFL) shl 24)
                        k2 = k2 xor ((buffer.get(10).toLong() and 0xFFL) shl 16)
                        k2 = k2 xor ((buffer.get(9).toLong() and 0xFFL) shl 8)
                        k2 = k2 xor (buffer.get(8).toLong() and 0xFFL)
                        k1 = buffer.getLong()
                    }
                    13 -> {
                        k2 = k2 xor ((buffer.get(12).toLong() and 0xFFL) shl 32)
                        k2 = k2 xor ((buffer.get(11).toLong() and 0xFFL) shl 24)
                        k2 = k2 xor ((buffer.get(10).toLong() and 0xFFL) shl 16)
                        k2 = k2 xor ((buffer.get(9).toLong() and 0xFFL) shl 8)
                        k2 = k2 xor (buffer.get(8).toLong() and 0xFFL)
                        k1 = buffer.getLong()
                    }
                    14 -> {
                        k2 = k2 xor ((buffer.get(13).toLong() and 0xFFL) shl 40)
                        k2 = k2 xor ((buffer.get(12).toLong() and 0xFFL) shl 32)
                        k2 = k2 xor ((buffer.get(11).toLong() and 0xFFL) shl 24)
                        k2 = k2 xor ((buffer.get(10).toLong() and 0xFFL) shl 16)
                        k2 = k2 xor ((buffer.get(9).toLong() and 0xFFL) shl 8)
                        k2 = k2 xor (buffer.get(8).toLong() and 0xFFL)
                        k1 = buffer.getLong()
                    }
                    15 -> {
                        k2 = k2 xor ((buffer.get(14).toLong() and 0xFFL) shl 48)
                        k2 = k2 xor ((buffer.get(13).toLong() and 0xFFL) shl 40)
                        k2 = k2 xor ((buffer.get(12).toLong() and 0xFFL) shl 32)
                        k2 = k2 xor ((buffer.get(11).toLong() and 0xFFL) shl 24)
                        k2 = k2 xor ((buffer.get(10).toLong() and 0xFFL) shl 16)
                        k2 = k2 xor ((buffer.get(9).toLong() and 0xFFL) shl 8)
                        k2 = k2 xor (buffer.get(8).toLong() and 0xFFL)
                        k1 = buffer.getLong()
                    }
                    else -> throw AssertionError("Code should not reach here!")
                }
            }

            // Tail words are mixed like block words but are only XORed in, without the rotate-add
            // steps. With a 1 to 7 byte tail, k2 is 0, so the h2 update XORs in 0 and leaves h2
            // unchanged.
            h1 = h1 xor ((k1 * const1).rotateLeft(31) * const2)
            h2 = h2 xor ((k2 * const2).rotateLeft(33) * const1)
        }

        // For example, "abc" gives len 3, and this is XORed into both lanes.
        val len = length.toLong()
        h1 = h1 xor len
        h2 = h2 xor len

        // Cross-adding before and after the finalizer makes each output half depend on both lanes.
        h1 += h2
        h2 += h1

        // final avalanche of both halves
        h1 = (h1 xor (h1 ushr 33)) * -49064778989728563L
        h1 = (h1 xor (h1 ushr 33)) * -4265267296055464877L
        h1 = h1 xor (h1 ushr 33)
        h2 = (h2 xor (h2 ushr 33)) * -49064778989728563L
        h2 = (h2 xor (h2 ushr 33)) * -4265267296055464877L
        h2 = h2 xor (h2 ushr 33)

        h1 += h2
        h2 += h1

        val result = LongArray(2)
        result[0] = h1
        result[1] = h2

        val sb = StringBuilder()
        // toHexString prints each half as unsigned and drops leading zeros. The result is
        // therefore 2 to 32 hex digits, not a fixed 32; halves 0x1 and 0xab give "1ab".
        for (element in result) {
            sb.append(java.lang.Long.toHexString(element))
        }
        return sb.toString()
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        @JvmField
        var instance: SecurityBootstrap? = null

        @JvmField
        var initialized = false

        @JvmField
        val EMPTY: ChannelSymbol = ChannelSymbol("EMPTY")

        @JvmField
        val OFFER_SUCCESS: ChannelSymbol = ChannelSymbol("OFFER_SUCCESS")

        @JvmField
        val OFFER_FAILED: ChannelSymbol = ChannelSymbol("OFFER_FAILED")

        @JvmField
        val POLL_FAILED: ChannelSymbol = ChannelSymbol("POLL_FAILED")

        @JvmField
        val ENQUEUE_FAILED: ChannelSymbol = ChannelSymbol("ENQUEUE_FAILED")

        @JvmField
        val ON_CLOSE_HANDLER_INVOKED: ChannelSymbol = ChannelSymbol("ON_CLOSE_HANDLER_INVOKED")

        /**
         * Both are built with the no-argument constructor and are distinct objects.
         */
        @JvmField
        val noopInstance = SecurityBootstrap()

        @JvmField
        val defaultInstance = SecurityBootstrap()

        /**
         * Maps 0 to 6 onto 1 to 7. Every other value, including 7 and any negative, gives 0.
         */
        @JvmStatic
        fun toOneBasedIndex(i: Int): Int {
            return when (i) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                6 -> 7
                else -> 0
            }
        }
    }

    /**
     * The bundle is never forwarded. The only effect is a debug line, written when that tag's
     * DEBUG level is loggable.
     */
    override fun logEvent(bundle: Bundle?) {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d(
                "FirebaseCrashlytics",
                "Skipping logging Crashlytics event to Firebase, no Firebase Analytics",
                null
            )
        }
    }

    override fun getAppInstanceId(): Any? {
        val items: List<*>? = Constants.items
        return com.google.android.gms.internal.measurement.l.b.zza().F()
    }

    /**
     * A new empty ArrayList is returned on every call, so two callers never share a list.
     */
    override fun createList(): Any {
        return ArrayList<Any>()
    }

}
