package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.zallador.talsec.security.ScanConfig
import com.zallador.talsec.security.ScanEntry
import com.zallador.talsec.security.ValueMapHolder
import com.zallador.talsec_security.security.runner.AbstractScanRunner
import com.zallador.talsec_security.security.runner.BroadcastReporter
import com.zallador.talsec_security.security.runner.DataBinding
import com.zallador.talsec_security.security.runner.ScanModule
import com.zallador.talsec_security.security.runner.TalsecRunner
import java.io.File
import java.security.cert.X509Certificate
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

/*
 * Stand-in for the core of the embedded security SDK where the tree does not hold it (no registry
 * serves the SDK): check results, the check base classes, the SDK's stores, the report items, the
 * status and heartbeat objects and the scheduled tasks, with only the members the SDK's own
 * classes use. The checks themselves are in SecuritySdkChecks.kt.
 */

/** Three "clean" flags of a check: it passed when all three hold. */
class CheckResult(@JvmField val first: Boolean, @JvmField val second: Boolean, @JvmField val third: Boolean) {
    @JvmField var duration: Long? = null

    fun isPassed() = first && second && third

    fun isDetected() = !isPassed()

    /** A detection is reported, with the events the check recorded. */
    fun needsUpdate() = isDetected()
}

/** A check the runner starts: all of them run once at start and again on the periodic schedule. */
interface ScanPlugin {
    fun isEnabled(): Boolean

    fun start(context: Context)
}

/** The worker thread the checks run on. */
internal val checkExecutor = Executors.newSingleThreadExecutor { Thread(it, "security-checks").apply { isDaemon = true } }

/** A check that records events and reports through the BroadcastReporter. */
abstract class BaseCheck(
    runner: NativeCheckRunner,
    @JvmField val environment: RunnerEnvironment?,
    reporter: BroadcastReporter
) : AbstractScanRunner(runner) {
    @JvmField val callback: Any = reporter

    abstract fun execute(context: Context)

    /** Whether the check runs on the caller's thread rather than the check worker. */
    abstract fun isBlocking(): Boolean

    override fun isEnabled() = true

    override fun start(context: Context) {
        if (isBlocking()) execute(context) else checkExecutor.execute { execute(context) }
    }

    /** Stores the result under [key], sends the events and, on a detection, broadcasts [message]. */
    protected fun finish(key: String, result: CheckResult, code: Int?, message: String) {
        storeResult(key, result)
        flushIfChanged(key, null)
        if (result.isDetected()) (callback as BroadcastReporter).reportResult(code, message)
    }

    protected val checks: ScanModule.ScanChecks
        get() = (callback as BroadcastReporter).listener as ScanModule.ScanChecks
}

/** A check that reports only through the BroadcastReporter. */
abstract class BaseCheckRunner(@JvmField val environment: RunnerEnvironment, reporter: BroadcastReporter) : ScanPlugin {
    @JvmField val reporter: Any = reporter

    abstract fun run(context: Context)

    override fun isEnabled() = true

    override fun start(context: Context) = checkExecutor.execute { run(context) }
}

/** What every check runs with: the install id store. */
class RunnerEnvironment(@JvmField val installIdStore: InstallIdStore)

/** The SDK's shared preferences. */
abstract class PrefsBase(context: Context) {
    protected val preferences: SharedPreferences = context.getSharedPreferences(context.packageName + "_security", 0)

    fun contains(key: String) = preferences.contains(key)

    fun getString(key: String): String = preferences.getString(key, "") ?: ""

    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()
}

interface PreferencesStore {
    val prefs: SharedPreferences
}

class SharedPreferencesStore(context: Context) : PreferencesStore {
    override val prefs: SharedPreferences = context.getSharedPreferences(context.packageName + "_security", 0)
}

/** The app key that native reports carry: the one stored at provisioning, null when none is. */
class KeyValueStore(context: Context) {
    @JvmField
    val prefs: String? = context.getSharedPreferences(context.packageName + "_security", 0).getString("app_key", null)
}

object InstanceIdHolder {
    @Volatile
    var id: String? = null
}

object AppInfoReader {
    /** The package that installed the app, null when unknown. */
    fun read(context: Context): String? = try {
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getInstallerPackageName(context.packageName)
        }
    } catch (e: Exception) {
        null
    }
}

/**
 * The app as the checks see it: its package, the module settings, the installer ([value]) and
 * the installer prefixes the app accepts ([prefixes]).
 */
class AppDescriptor(
    @JvmField val packageName: String,
    @JvmField val settings: ScanModule.Settings2?,
    @JvmField val value: String?,
    @JvmField val versionName: String?
) {
    @JvmField val prefixes: List<String> = listOf("com.android.vending", "com.google.android.feedback")
}

/** The device identity (ids and fingerprint) the checks and the session carry. */
interface DeviceIdentityProvider

/** What the native runner's session is. */
interface DeviceInfoUtil

interface ReportCallback

interface RunnerApi : ReportCallback

interface ReportItem {
    fun toJson(): JSONObject
}

/** A report: the session, the device posture, the events of one check and the result cache. */
class ReportPayload(
    private val session: DeviceInfoUtil,
    private val monitor: DataBinding,
    private val key: String,
    private val primary: ArrayList<*>,
    private val secondary: ArrayList<*>,
    private val cache: ValueMapHolder,
    private val hasToken: Boolean
) : ReportItem {
    override fun toJson(): JSONObject {
        val json = JSONObject()
        val config = session as ScanConfig
        json.put("check", key)
        json.put("appId", config.appId)
        json.put("instanceId", config.deviceId)
        // The device ids and the fingerprint, as the identity (DeviceIdentity) writes them out
        json.put("identity", config.reporter.toString())
        json.put("package", config.keyProvider.packageName)
        json.put("version", config.keyProvider.versionName)
        json.put("hasToken", hasToken)
        val device = monitor.deviceInfo
        json.put("device", JSONObject().put("securityPatch", device.securityPatch).put("fileStatus", device.fileStatus)
            .put("serviceAvailable", device.serviceAvailable).put("threat", device.statusProvider.getLevel().name))
        json.put("events", events(primary))
        json.put("details", events(secondary))
        val results = JSONObject()
        synchronized(cache) {
            for ((name, entry) in cache.entries) {
                val scan = entry as ScanEntry
                results.put(name.toString(), JSONObject().put("outcome", scan.outcome.name).put("duration", scan.duration))
            }
        }
        json.put("results", results)
        return json
    }

    private fun events(list: ArrayList<*>) = JSONArray().apply {
        for (event in list) put(JSONObject().also { (event as ConfigReader).read(it) })
    }
}

/** Sends the reports queued for later, one by one. */
class IndexedRunnable(private val reporter: NativeCheckRunner.Reporter, private val kind: Int) : Runnable {
    override fun run() {
        while (true) {
            val item = synchronized(reporter.pending) { reporter.pending.poll() } ?: return
            reporter.report(item)
        }
    }
}

/** A recorded event: a name and a value. */
data class KeyValueEntry(val key: String, val value: String?) : ConfigReader {
    override fun read(json: JSONObject) {
        json.put(key, value)
    }
}

data class KeyValueList(val key: String, val values: ArrayList<*>) : ConfigReader {
    override fun read(json: JSONObject) {
        json.put(key, JSONArray(values))
    }
}

data class CertificateEntry(val key: String, val certificate: X509Certificate) : ConfigReader {
    override fun read(json: JSONObject) {
        json.put(key, certificate.subjectX500Principal.name)
    }
}

data class ReportEntry(val key: String, val details: JSONObject) : ConfigReader {
    override fun read(json: JSONObject) {
        json.put(key, details)
    }
}

object CoroutineDelays {
    /** The pause before each approval request of the list screen. */
    suspend fun delay(millis: Long) = kotlinx.coroutines.delay(millis)

    /** Whether the hidden string [hex] reads as [text]. */
    @JvmStatic
    fun matches(hex: String, text: String?): Boolean = CoreHelpers.xorDecode(CoreHelpers.hexToBytes(hex)) == text

    /** A system property, null when unset. */
    @JvmStatic
    fun readProperty(name: String): String? =
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, name) as String?

    /** The content of a file, null when it cannot be read. */
    @JvmStatic
    fun readFileContent(path: String): String? = File(path).takeIf { it.canRead() }?.readText()?.trim()
}

/** The SDK's debug log: a tag and a message, both hidden. */
object ErrorLogger {
    @JvmStatic
    fun log(tag: String, message: String) = write(Log.DEBUG, tag, message)

    @JvmStatic
    fun register(tag: String, message: String) = write(Log.INFO, tag, message)

    @JvmStatic
    fun logError(tag: String, message: String) = write(Log.ERROR, tag, message)

    private fun write(priority: Int, tag: String, message: String) {
        if (Log.isLoggable("SecuritySdk", priority)) {
            Log.println(priority, "SecuritySdk", CoreHelpers.decode(tag) + ": " + CoreHelpers.decode(message))
        }
    }
}

/** The status flags of the SDK, kept in its preferences, and their report. */
class StatusCallback(context: Context) : DataBinding.Callback2, DataBinding.Listener {
    private val preferences = context.getSharedPreferences(context.packageName + "_security", 0)

    @JvmField var flags: Int = preferences.getInt("status_flags", 0)

    fun write(entry: String) {
        preferences.edit().putInt("status_flags", flags).putString("status_last", entry).apply()
    }

    fun report() {
        Log.v("SecuritySdk", "status flags $flags")
    }
}

/** The heartbeat watchdog: when the monitor last heard from the SDK's sender. */
class ValueChecker(@JvmField val runner: NativeCheckRunner, @JvmField val reporter: BroadcastReporter) {
    @JvmField var pollExecutor: ScheduledExecutorService? = null
    @JvmField var pollFuture: ScheduledFuture<*>? = null
    @JvmField var lastTime = 0L

    /** Checks the heartbeat every 10 s from 15 s on, on an executor of its own. */
    fun startPolling() {
        val executor = Executors.newScheduledThreadPool(1)
        pollExecutor = executor
        pollFuture = executor.scheduleWithFixedDelay(MonitorTask(this, 2), 15L, 10L, TimeUnit.SECONDS)
    }
}

/** Checks the heartbeat: one missing for longer than a minute is recorded. */
class MonitorTask(private val checker: ValueChecker, private val kind: Int) : Runnable {
    override fun run() {
        val last = checker.lastTime
        if (last != 0L && System.currentTimeMillis() - last > 60_000L) {
            Log.w("SecuritySdk", "monitoring heartbeat missing since $last")
        }
    }
}

/** Reports the status flags on the schedule. */
class StatsPoller(private val stats: StatusCallback, private val kind: Int) : Runnable {
    override fun run() = stats.report()
}

/** Runs the enabled checks again, on the periodic schedule. */
class PeriodicCheck(private val checks: SecurityChecks, private val context: Context) : Runnable {
    override fun run() {
        for (check in checks.getChecks()) if (check != null && check.isEnabled()) check.start(context)
    }
}

/**
 * kind 0: a monitoring command for the watchdog (target ValueChecker, payload the command);
 * kind 1: the start report of the runner (target TalsecRunner, payload the Context).
 */
class ActionTask(private val kind: Int, private val target: Any, private val payload: Any) : Runnable {
    override fun run() {
        if (kind == 0) {
            (target as ValueChecker).lastTime = System.currentTimeMillis()
            return
        }
        val runner = (target as TalsecRunner).runnerContext
        val payload = ReportPayload(
            runner.session, runner.monitor, "start", ArrayList<Any>(), ArrayList<Any>(),
            (runner.session as ScanConfig).cache, runner.hasToken
        )
        runner.reporter.report(payload)
    }
}

/** A set of localized texts of the SDK, registered by name. */
class Localization(context: Context, name: String, values: Array<String>) {
    init {
        texts[name] = values.toList()
    }

    companion object {
        val texts = java.util.concurrent.ConcurrentHashMap<String, List<String>>()
    }
}
