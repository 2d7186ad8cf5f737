package unnamed

import android.app.KeyguardManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Debug
import android.provider.Settings
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.google.android.gms.common.GoogleApiAvailability
import com.zallador.talsec_security.security.runner.BroadcastReporter
import com.zallador.talsec_security.security.runner.ScanModule
import java.io.File
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.MessageDigest
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/*
 * Stand-in for the checks of the embedded security SDK that the tree does not hold (no registry
 * serves the SDK), as SecurityChecks builds them. Each looks at the device for what its name
 * says, records what it finds as events and, on a detection, broadcasts its message
 * (SecurityMessages) through the BroadcastReporter, which SecurityEventReceiver hands to Apr.
 */

/** The messages the checks broadcast; the hook and threat checks of the tree send theirs. */
object SecurityMessages {
    @JvmField val MALWARE = CoreHelpers.xorDecode(CoreHelpers.hexToBytes("43F241FB710905F49F7BE030652773C8A260"))
    @JvmField val HOOK = CoreHelpers.xorDecode(CoreHelpers.hexToBytes(""))
    const val DEBUGGER = "debugger"
    const val UNTRUSTED_INSTALLER = "untrusted installer"
    const val TAMPER = "tamper"
    const val OBFUSCATION = "obfuscation"
    const val ROOT = "root"
    const val EMULATOR = "emulator"
    const val DEVICE_BINDING = "device binding"
}

/** The emulator check: runs DeviceTamperCheck over the device's build values and files. */
class RunnerConfig(runner: NativeCheckRunner, environment: RunnerEnvironment, reporter: BroadcastReporter) :
    BaseCheck(runner, environment, reporter) {
    override fun execute(context: Context) =
        finish("emulator", timedRun(DeviceTamperCheck(this, context)), checks.emulatorCheck(), SecurityMessages.EMULATOR)

    override fun isBlocking() = false
}

/** The debugger check: USB debugging switched on (SecurityCheckTask kind 0) or a debugger attached. */
class DebugChecker(runner: NativeCheckRunner, environment: RunnerEnvironment, reporter: BroadcastReporter) :
    BaseCheck(runner, environment, reporter) {
    override fun execute(context: Context) {
        val setting = timedRun(SecurityCheckTask(0, this, context))
        val attached = Debug.isDebuggerConnected() || Debug.waitingForDebugger()
        if (attached) addPrimaryEntry("debugger", "attached")
        val result = CheckResult(setting.first, !attached, true).apply { duration = setting.duration }
        finish("debugger", result, checks.debuggerCheck(), SecurityMessages.DEBUGGER)
    }

    override fun isBlocking() = false
}

/** The installation-source check: SecurityCheckTask kind 2 over the app's installer. */
class InstallerCheck(
    runner: NativeCheckRunner,
    environment: RunnerEnvironment,
    reporter: BroadcastReporter,
    @JvmField val config: AppDescriptor
) : BaseCheck(runner, environment, reporter) {
    override fun execute(context: Context) =
        finish("installer", timedRun(SecurityCheckTask(2, this, context)), checks.installerCheck(), SecurityMessages.UNTRUSTED_INSTALLER)

    override fun isBlocking() = false
}

/** The signature check: the app's signing certificate must be one of the pinned keys. */
class SignatureChecker(
    runner: NativeCheckRunner,
    environment: RunnerEnvironment,
    reporter: BroadcastReporter,
    private val app: AppDescriptor,
    private val module: ScanModule
) : BaseCheck(runner, environment, reporter) {
    override fun execute(context: Context) {
        val start = System.nanoTime()
        val signatures = signingCertificates(context)
        val hashes = signatures.map { Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(it), Base64.NO_WRAP) }
        // A device that gives no certificate cannot be checked; one that gives others is tampered.
        val matches = hashes.isEmpty() || hashes.any { it in module.config.keys }
        if (!matches) addPrimaryEntry("signature", hashes.joinToString(","))
        val result = CheckResult(matches, true, true).apply { duration = (System.nanoTime() - start) / 1_000_000 }
        finish("signature", result, checks.signatureCheck(), SecurityMessages.TAMPER)
    }

    @Suppress("DEPRECATION")
    private fun signingCertificates(context: Context): List<ByteArray> = try {
        if (Build.VERSION.SDK_INT >= 28) {
            val info = context.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            info.signingInfo?.apkContentsSigners?.map { it.toByteArray() } ?: emptyList()
        } else {
            context.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SIGNATURES).signatures?.map { it.toByteArray() } ?: emptyList()
        }
    } catch (e: PackageManager.NameNotFoundException) {
        emptyList()
    }

    override fun isBlocking() = false
}

/** Where the installed APK and its flags are read from. */
class ApkFileSource(private val context: Context) {
    val applicationInfo: ApplicationInfo get() = context.applicationInfo
}

/** The tamper check: a production build that has been made debuggable was repackaged. */
class TamperCheck(
    runner: NativeCheckRunner,
    environment: RunnerEnvironment,
    reporter: BroadcastReporter,
    private val apk: ApkFileSource
) : BaseCheck(runner, environment, reporter) {
    override fun execute(context: Context) {
        val debuggable = apk.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        if (debuggable) addPrimaryEntry("debuggable", apk.applicationInfo.sourceDir)
        finish("tamper", CheckResult(!debuggable, true, true), checks.tamperCheck(), SecurityMessages.TAMPER)
    }

    override fun isBlocking() = false
}

class KeyguardWrapper(@JvmField val keyguardManager: KeyguardManager)

/** The root check: su binaries and root managers on the device, or a build signed with test keys. */
class DeviceLockCheck(
    keyguard: KeyguardWrapper,
    environment: RunnerEnvironment,
    reporter: BroadcastReporter
) : BaseCheckRunner(environment, reporter) {
    override fun run(context: Context) {
        val binaries = SU_PATHS.filter { File(it).exists() }
        val managers = ROOT_PACKAGES.filter { installed(context, it) }
        val testKeys = Build.TAGS?.contains("test-keys") == true
        if (binaries.isNotEmpty() || managers.isNotEmpty() || testKeys) {
            val broadcaster = reporter as BroadcastReporter
            broadcaster.reportResult((broadcaster.listener as ScanModule.ScanChecks).rootCheck(), SecurityMessages.ROOT)
        }
    }

    companion object {
        private val SU_PATHS = listOf(
            "/system/bin/su", "/system/xbin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
            "/data/local/su", "/data/local/xbin/su", "/data/local/bin/su", "/su/bin/su",
            "/system/app/Superuser.apk", "/data/adb/magisk"
        )
        private val ROOT_PACKAGES = listOf("com.topjohnwu.magisk", "eu.chainfire.supersu", "com.koushikdutta.superuser")
    }
}

internal fun installed(context: Context, packageName: String) = try {
    context.packageManager.getPackageInfo(packageName, 0)
    true
} catch (e: PackageManager.NameNotFoundException) {
    false
}

/** The app's device key and the device id it was bound to, in the SDK's preferences. */
class KeyStorage(context: Context) {
    class Store(context: Context) : PrefsBase(context) {
        fun get(key: String): String = getString(key)

        fun put(key: String, value: String) = putString(key, value)
    }

    @JvmField val store = Store(context)

    fun getPublicKey(): PublicKey? {
        if (!store.contains(PUBLIC_KEY)) return null
        val encoded = Base64.decode(store.get(PUBLIC_KEY), Base64.NO_WRAP)
        return KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(encoded))
    }

    fun putPublicKey(key: PublicKey) = store.put(PUBLIC_KEY, Base64.encodeToString(key.encoded, Base64.NO_WRAP))

    private companion object {
        const val PUBLIC_KEY = "device_public_key"
    }
}

/**
 * The device-binding check (MultiplexedHandler runs it): the device id must be the one the app
 * was bound to, and the device key must still sign.
 */
class DeviceKeyChecker(
    runner: NativeCheckRunner,
    reporter: BroadcastReporter,
    context: Context,
    @JvmField val deviceInfo: DeviceIdentityProvider
) : BaseCheck(runner, null, reporter) {
    @JvmField val keyStorage = KeyStorage(context)

    class KeyState(@JvmField val signatureMismatch: Boolean, @JvmField val keyMissing: Boolean)

    override fun execute(context: Context) =
        finish("deviceBinding", timedRun(MultiplexedHandler(this, null)), null, SecurityMessages.DEVICE_BINDING)

    override fun isBlocking() = false

    fun report(key: String, value: String) = addPrimaryEntry(key, value)

    /** Makes a new device key in [keyStore] and keeps its public half. */
    fun resetKey(keyStore: KeyStore) {
        val alias = CoreHelpers.xorDecode(CoreHelpers.hexToBytes("5FC472EA75092CF89540E23B7B"))
        if (keyStore.containsAlias(alias)) keyStore.deleteEntry(alias)
        val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, keyStore.provider)
        generator.initialize(
            KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY)
                .setDigests(KeyProperties.DIGEST_SHA256).build()
        )
        keyStorage.putPublicKey(generator.generateKeyPair().public)
    }

    companion object {
        /** Whether [text] signed with the entry's private key verifies with [publicKey]. */
        @JvmStatic
        fun verifySignature(publicKey: PublicKey, entry: KeyStore.PrivateKeyEntry, text: String): Boolean {
            val signed = Signature.getInstance("SHA256withECDSA").run {
                initSign(entry.privateKey)
                update(text.toByteArray())
                sign()
            }
            return Signature.getInstance("SHA256withECDSA").run {
                initVerify(publicKey)
                update(text.toByteArray())
                verify(signed)
            }
        }
    }
}

/** Google Play services availability: 0 when available. */
enum class AvailabilityRequirement { DEFAULT }

object AvailabilityChecker {
    fun checkAvailability(context: Context, requirement: AvailabilityRequirement): Int =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
}

class KeyguardHelper(@JvmField val keyguardManager: KeyguardManager)

/** Records the network the device is on; a VPN shows as a detail event. */
class NetworkCheck(runner: NativeCheckRunner, reporter: BroadcastReporter) : BaseCheck(runner, null, reporter) {
    override fun execute(context: Context) {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork)
        addSecondaryEntry("vpn", (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true).toString())
        flushIfChanged("network", null)
    }

    override fun isBlocking() = false
}

/** Records whether a screen lock is set. */
class KeyguardCheck(runner: NativeCheckRunner, reporter: BroadcastReporter) : BaseCheck(runner, null, reporter) {
    override fun execute(context: Context) {
        val manager = context.getSystemService(KeyguardManager::class.java)
        addSecondaryEntry("screenLock", (manager?.isDeviceSecure == true).toString())
        flushIfChanged("keyguard", null)
    }

    override fun isBlocking() = false
}

/** Records whether the screen is mirrored or recorded: the app's windows are secure anyway. */
class ScreenCheck(runner: NativeCheckRunner, reporter: BroadcastReporter) : BaseCheck(runner, null, reporter) {
    override fun execute(context: Context) {
        val displays = context.getSystemService(android.hardware.display.DisplayManager::class.java)?.displays?.size ?: 1
        addSecondaryEntry("displays", displays.toString())
        flushIfChanged("screen", null)
    }

    override fun isBlocking() = false
}

/** Records whether location can be mocked. */
class LocationCheck(runner: NativeCheckRunner, reporter: BroadcastReporter) : BaseCheck(runner, null, reporter) {
    override fun execute(context: Context) {
        val manager = context.getSystemService(LocationManager::class.java)
        addSecondaryEntry("locationEnabled", (manager?.isLocationEnabled == true).toString())
        @Suppress("DEPRECATION")
        addSecondaryEntry("mockLocation", Settings.Secure.getString(context.contentResolver, Settings.Secure.ALLOW_MOCK_LOCATION) ?: "0")
        flushIfChanged("location", null)
    }

    override fun isBlocking() = false
}

/** The task stages and guarded actions SecurityCheckTask also serves as. */
object TaskStage {
    interface Continuation {
        fun removeEntryAndReturn(f: Task): Any
    }
}

interface GuardedAction {
    fun execute(): Any?
}

/** Requests under way, by key. */
class RequestCache {
    @JvmField val pending: MutableMap<String, Any> = HashMap()
}

/** A processor of batches whose store marks stages done. */
class BatchProcessor {
    class Store {
        private val done = ArrayList<Any?>()

        fun markDone(stage: Iterable<*>) {
            synchronized(done) { done.addAll(stage) }
        }
    }

    @JvmField val store = Store()
}
