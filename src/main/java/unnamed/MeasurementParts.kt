package unnamed

import android.content.Context
import android.os.Bundle
import android.util.Log

/*
 * Own forms of the Google Analytics (measurement) internals that the merged TaskRunnable and
 * DelayedHandlerTask are written against; the measurement library keeps them obfuscated. Only the
 * members those two classes use are here.
 */

/** A log with levels, as the measurement runtime writes it. */
class MeasurementLog {
    class Level(private val priority: Int) {
        fun log(message: String) = Log.println(priority, "FA", message)

        fun log(value: Long, message: String) = log("$message: $value")

        fun logWithArg(arg: Any?, message: String) = log("$message: $arg")

        fun logWithArgs(first: Any?, message: String, second: Any?) = log("$message: $first, $second")
    }

    @JvmField val verbose = Level(Log.VERBOSE)
    @JvmField val error = Level(Log.ERROR)
}

interface FailureCallback {
    fun onFailure(e: Exception)
}

/** A failure listener with the lock it is called under. */
class FailureListenerEntry(@JvmField var listener: FailureCallback?) {
    @JvmField val lock = Any()
}

/** The worker that measurement tasks run on. */
interface MeasurementWorker {
    fun post(task: Runnable)

    fun checkOnWorkerThread()
}

interface SchedulingHost {
    fun ensureReady()

    fun scheduler(): MeasurementWorker
}

interface AppInfoHandler {
    fun prepare()

    fun handle(info: AppInfo)
}

class AppInfoTask(@JvmField val handler: AppInfoHandler)

class EventInterceptorAdapter

/** The part of the measurement runtime a task runs in. */
abstract class MeasurementScope(@JvmField val host: Any) {
    @JvmField var eventInterceptor: EventInterceptorAdapter? = null

    abstract fun checkOnWorkerThread()

    abstract fun checkInitialized()

    abstract fun setMeasurementEnabled(enabled: Boolean, persist: Boolean)
}

class UserPropertyValue(@JvmField val timestamp: Long, @JvmField val value: Any?, @JvmField val name: String, @JvmField val origin: String)

class LoggedEvent(@JvmField val name: String?, @JvmField val params: Bundle?, @JvmField val origin: String, @JvmField val timestamp: Long)

class MeasurementUtils {
    /** An event of [name] with [params]; a blank name is refused. */
    fun buildEvent(name: String?, params: Bundle?, origin: String, timestamp: Long, checkName: Boolean): LoggedEvent {
        if (checkName && name.isNullOrBlank()) throw IllegalArgumentException("Invalid conditional property event name")
        return LoggedEvent(name, params, origin, timestamp)
    }
}

class ConditionalProperty(
    @JvmField val appId: String?,
    @JvmField val origin: String,
    @JvmField val property: UserPropertyValue,
    @JvmField val creationTimestamp: Long,
    @JvmField val active: Boolean,
    @JvmField val triggerEventName: String?,
    @JvmField val timedOutEvent: LoggedEvent?,
    @JvmField val triggerTimeout: Long,
    @JvmField val triggeredEvent: LoggedEvent?,
    @JvmField val timeToLive: Long,
    @JvmField val expiredEvent: LoggedEvent?
)

interface ServiceClient {
    fun submit(property: ConditionalProperty)
}

interface MeasurementRuntime {
    fun isEnabled(): Boolean

    fun logger(): MeasurementLog

    fun utils(): MeasurementUtils

    fun serviceClient(): ServiceClient
}

interface MeasurementService {
    @Throws(android.os.RemoteException::class)
    fun resetData(info: AppInfo)
}

/** The connection to the measurement service. */
abstract class ServiceConnector(@JvmField val host: Any) {
    @JvmField var service: MeasurementService? = null

    abstract fun afterRemoteCall()
}

class SettingsSource

class StoredLong {
    private var value = 0L

    fun get() = value

    fun set(value: Long) {
        this.value = value
    }
}

/** One part of the upload machinery; counts itself into its controller when initialized. */
open class UploadComponent(@JvmField val controller: UploadController) {
    init {
        controller.registeredComponents++
    }

    fun initialize() {
        controller.initializedComponents++
    }
}

class UploadReceiver(controller: UploadController)

class UploadStore(controller: UploadController) : UploadComponent(controller) {
    fun prepareStore() {
        controller.scheduler().checkOnWorkerThread()
    }
}

class UploadSettings {
    @JvmField var settingsSource: SettingsSource? = null
}

class UploadState(controller: UploadController) : UploadComponent(controller) {
    @JvmField val initTime = StoredLong()
}

class UploadPlanner(controller: UploadController) : UploadComponent(controller)

class UploadScheduler(controller: UploadController) : UploadComponent(controller)

class UploadProcessor(controller: UploadController) : UploadComponent(controller)

class UploadTrigger(controller: UploadController)

/** Holds the upload components; TaskRunnable kind 6 builds and initializes them. */
abstract class UploadController {
    @JvmField var receiver: UploadReceiver? = null
    @JvmField var store: UploadStore? = null
    @JvmField var state: UploadState? = null
    @JvmField var planner: UploadPlanner? = null
    @JvmField var uploadScheduler: UploadScheduler? = null
    @JvmField var processor: UploadProcessor? = null
    @JvmField var trigger: UploadTrigger? = null
    @JvmField var settingsSource: SettingsSource? = null
    @JvmField var registeredComponents = 0
    @JvmField var initializedComponents = 0
    @JvmField var initialized = false

    abstract fun scheduler(): MeasurementWorker

    abstract fun settings(): UploadSettings

    abstract fun logger(): MeasurementLog

    abstract fun clock(): Any

    abstract fun onInitialized()

    companion object {
        @JvmStatic
        fun requireInitialized(component: Any?) {
            if (component == null) throw IllegalStateException("Upload Component not created")
        }
    }
}

/** The app's measurement service, whose [a] gives the runtime's scope. */
class AppMeasurementDynamiteService(@JvmField val a: ScopeHolder) {
    interface ScopeHolder {
        fun measurementScope(): MeasurementScope
    }
}

/** What a DelayedHandlerTask runs against: the clock, the log and the context. */
interface AppComponent {
    fun getClock(): Any

    fun getLogger(): MeasurementLog

    fun getContext(): Context
}

/** The retry policy of a runner; shouldRepost tells a task to post itself again. */
class CoroutineHolder {
    companion object {
        /** A task must be posted again while it runs off the main thread. */
        @JvmStatic
        fun shouldRepost(): Boolean = android.os.Looper.myLooper() != android.os.Looper.getMainLooper()
    }
}
