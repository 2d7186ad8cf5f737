@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import android.util.JsonToken
import android.view.View
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/*
 * Own forms of the Google Play services, Firebase, datatransport and AndroidX internals that the
 * merged library pieces (ForwardingListener, ForwardingCallback, MultiCallbackAdapter,
 * NotificationTokenHandler, MultiplexedHandler, DeferredAction, TaskRunnable and the parcel,
 * encoder and supplier classes) are written against. The libraries keep these internal, under
 * other names, or as private lambdas; only the members the pieces use are here.
 */

/** A finished task as the merged listeners see it. */
abstract class Task {
    abstract fun isSuccessful(): Boolean

    abstract fun getResult(): Any?

    abstract fun getException(): Exception?
}

interface TaskCompleteListener {
    fun onTask(task: Task)
}

interface TaskContinuation {
    fun onReport(task: Task): Any
}

interface CrashReport {
    fun getReportId(): String

    fun getReportFile(): File
}

/** A queue of pending topic operations and whether a sync of them runs. */
class PendingMessage {
    @JvmField val queue = java.util.ArrayDeque<String>()
    @JvmField var syncRunning = false

    fun scheduleSync(delayMillis: Long) {
        syncRunning = true
    }
}

object IntentHandler {
    /** Ends the handling of a wakeful intent; this app holds no wake lock for it. */
    @JvmStatic
    fun complete(intent: Intent) {
        intent.removeExtra("androidx.contentpager.content.wakelockid")
    }
}

interface StoreTask {
    fun perform(): Any?
}

object Synchronizer {
    interface ExecuteCallback {
        fun execute(): Any?
    }
}

/** The event store of the transport runtime: its database and the counts of dropped events. */
abstract class EventStore {
    interface CursorListener {
        fun apply(o: Any?): Any?
    }

    interface Mapper {
        fun apply(arg: Any?): Any?
    }

    interface Function<A, B> {
        fun apply(arg: A): B
    }

    interface DatabaseFunction {
        fun apply(o: Any?): Any?
    }

    abstract fun getDatabase(): SQLiteDatabase

    abstract fun recordLogEventDropped(count: Int, reason: LogEventDropped.Reason, logSource: String)

    companion object {
        @JvmField
        val DEFAULT_ENCODING = PayloadEncoding("proto")

        /** The id of the context's row, or null when it has none. */
        @JvmStatic
        fun getContextId(db: SQLiteDatabase, context: EventContext): Long? =
            withCursor(
                db.rawQuery("SELECT _id FROM transport_contexts WHERE backend_name = ? LIMIT 1", arrayOf(context.name)),
                CursorMapper(0)
            ) as Long?

        /** Applies [mapper] to the cursor and closes it. */
        @JvmStatic
        fun withCursor(cursor: Cursor, mapper: CursorMapper): Any? = cursor.use { mapper.apply(it) }
    }
}

/** Reads a cursor: kind 4 tells whether it has a row, any other kind gives the first row's long. */
class CursorMapper(private val kind: Int) : EventStore.Function<Cursor, Any?> {
    override fun apply(arg: Cursor): Any? = if (kind == 4) arg.moveToNext() else if (arg.moveToNext()) arg.getLong(0) else null
}

class PayloadEncoding(@JvmField val name: String)

/** A transport event: its backend name, priority and extras. */
class EventContext(@JvmField val name: String?, @JvmField val priority: Priority, @JvmField val extras: ByteArray?) {
    class Builder {
        private var name: String? = null
        private var priority = Priority.DEFAULT
        var extras: ByteArray? = null

        fun setName(name: String?) = apply { this.name = name }

        fun setPriority(priority: Priority) = apply { this.priority = priority }

        fun build() = EventContext(name, priority, extras)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

object Priorities {
    @JvmStatic
    fun fromValue(value: Int): Priority = Priority.values()[value]
}

interface ValueSource<T> {
    fun get(request: Request): T
}

class Request

interface NativeComponent

class NativeCrashlytics {
    @JvmField val componentRef = AtomicReference<NativeComponent>()
}

interface Holder {
    fun compute(): Any?
}

object DeviceProperties {
    interface Provider {
        fun getDeviceType(context: Context): String
    }
}

/** Reads JSON values from a JsonReader: objects into maps, arrays into lists. */
object JsonDecoding {
    interface ObjectDecoder {
        fun decode(reader: JsonReader): Any?
    }

    @JvmStatic
    fun decodeObject(reader: JsonReader): Any? = read(reader)

    @JvmStatic
    fun read(reader: JsonReader): Any? = when (reader.peek()) {
        JsonToken.BEGIN_OBJECT -> LinkedHashMap<String, Any?>().also { map ->
            reader.beginObject()
            while (reader.hasNext()) map[reader.nextName()] = read(reader)
            reader.endObject()
        }
        JsonToken.BEGIN_ARRAY -> ArrayList<Any?>().also { list ->
            reader.beginArray()
            while (reader.hasNext()) list.add(read(reader))
            reader.endArray()
        }
        JsonToken.BOOLEAN -> reader.nextBoolean()
        JsonToken.NUMBER -> reader.nextDouble()
        JsonToken.NULL -> reader.nextNull().let { null }
        else -> reader.nextString()
    }
}

object JsonDecoders {
    interface Decoder {
        fun decode(reader: JsonReader): Any?
    }

    @JvmStatic
    fun read(reader: JsonReader): Any? = JsonDecoding.read(reader)
}

object Ticker {
    interface Listener<T> : io.reactivex.functions.Consumer<T>
}

object VersionComponent {
    interface Extractor {
        fun extract(context: Context): String
    }
}

interface SinkEvent

/** The clock, event and instance-id parts of the merged Firebase classes. */
interface EventSink {
    fun onEvent(event: SinkEvent) {}
}

interface SuccessContinuation {
    fun apply(input: Void?): com.google.android.gms.tasks.Task<*>
}

interface TaskConverter {
    fun convert(task: com.google.android.gms.tasks.Task<*>): Any?
}

interface AppInstanceIdProvider {
    fun createMap(): Any

    fun now(): Long
}

interface MeasurementProvider {
    fun zza(): Any? = null

    fun getAppInstanceId(): Any? = null
}

interface AnalyticsLogger {
    fun logEvent(bundle: android.os.Bundle?)
}

/** Gson's object constructor: makes an empty collection. */
interface ListConstructor {
    fun createList(): Any
}

object FirebaseMessagingSupport {
    @JvmStatic
    fun d(value: Boolean): com.google.android.gms.tasks.Task<Boolean> = Tasks.forResult(value)
}

object Results {
    @JvmStatic
    fun <T> of(value: T?): com.google.android.gms.tasks.Task<T?> = Tasks.forResult(value)
}

/** A task completion source that the merged pieces create and register. */
open class ResultHolder<T> : TaskCompletionSource<T>()

/**
 * Makes the system hand the app's notifications to Google Play services (a notification delegate)
 * when enabled, and records that this was done.
 */
class DelegationSetup(
    private val context: Context,
    private val enabled: Boolean,
    private val holder: ResultHolder<Void>
) : Runnable {
    override fun run() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val manager = context.getSystemService(NotificationManager::class.java)
                manager?.setNotificationDelegate(if (enabled) "com.google.android.gms" else null)
            }
            context.getSharedPreferences("com.google.firebase.messaging", 0).edit()
                .putBoolean("proxy_notification_initialized", true).apply()
        } finally {
            holder.trySetResult(null)
        }
    }
}

/** The easing curves that the constraint-layout transitions name. */
object Transition {
    @JvmStatic
    fun a(v: Float): Float = f("standard", v)

    @JvmStatic
    fun b(v: Float): Float = f("accelerate", v)

    @JvmStatic
    fun f(curve: String, v: Float): Float =
        androidx.constraintlayout.core.motion.utils.Easing.getInterpolator(curve).get(v.toDouble()).toFloat()
}

object ViewKt {
    /** Runs an action posted for a view. */
    @JvmStatic
    fun a(action: () -> Unit) = action()
}

object LengthCounters {
    /** The character count of a text field. */
    @JvmStatic
    fun a(editable: android.text.Editable?): Int = editable?.length ?: 0
}

object DragHandles {
    /** Expands or collapses the sheet of a drag handle, as a click on it does. */
    @JvmStatic
    fun a(handle: com.google.android.material.bottomsheet.BottomSheetDragHandleView, view: View?, arguments: Any?): Boolean =
        handle.performClick()
}

object BackActions {
    /** What Dialog does on back: cancel it. */
    @JvmStatic
    fun a(dialog: android.app.Dialog) = dialog.cancel()
}

object ContentReceivers {
    /** Hands committed keyboard content to the view as received content. */
    @JvmStatic
    fun a(view: View?, info: InputContentInfoCompat?, flags: Int, opts: android.os.Bundle?): Boolean {
        if (view == null || info == null) return false
        val clip = android.content.ClipData(info.description, android.content.ClipData.Item(info.contentUri))
        val payload = ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
            .setLinkUri(info.linkUri).setExtras(opts).build()
        return ViewCompat.performReceiveContent(view, payload) == null
    }
}

/* Parcels (the SafeParcel format): a header int holds the field id and, unless 0xFFFF, the size. */

object SafeParcelReader {
    private fun size(parcel: Parcel, header: Int): Int =
        if (header and -0x10000 != -0x10000) (header shr 16) and 0xFFFF else parcel.readInt()

    /** Reads the object header; returns the position where the object ends. */
    @JvmStatic
    fun l(parcel: Parcel): Int {
        val header = parcel.readInt()
        val size = size(parcel, header)
        return parcel.dataPosition() + size
    }

    @JvmStatic
    fun <T> b(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): T? {
        val size = size(parcel, header)
        if (size == 0) return null
        val start = parcel.dataPosition()
        val value = creator.createFromParcel(parcel)
        parcel.setDataPosition(start + size)
        return value
    }

    @JvmStatic
    fun c(parcel: Parcel, header: Int): String? {
        val size = size(parcel, header)
        if (size == 0) return null
        val start = parcel.dataPosition()
        val value = parcel.readString()
        parcel.setDataPosition(start + size)
        return value
    }

    @JvmStatic
    fun f(parcel: Parcel, header: Int): Boolean = h(parcel, header) != 0

    @JvmStatic
    fun h(parcel: Parcel, header: Int): Int {
        size(parcel, header)
        return parcel.readInt()
    }

    @JvmStatic
    fun i(parcel: Parcel, header: Int): Long {
        size(parcel, header)
        return parcel.readLong()
    }

    @JvmStatic
    fun k(parcel: Parcel, header: Int) {
        val size = size(parcel, header)
        parcel.setDataPosition(parcel.dataPosition() + size)
    }

    @JvmStatic
    fun e(parcel: Parcel, end: Int) {
        if (parcel.dataPosition() != end) throw IllegalStateException("Overread allowed size end=$end")
    }
}

abstract class BaseSafeParcelable : Parcelable {
    override fun describeContents() = 0
}

/** The outcome of a Play services call. */
class Status(
    @JvmField val statusCode: Int,
    @JvmField val statusMessage: String?,
    @JvmField val pendingIntent: PendingIntent?,
    @JvmField val connectionResult: ConnectionStatus?
) : BaseSafeParcelable() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val header = CoreHelpers.writeHeader(parcel, 20293)
        CoreHelpers.writeInt(parcel, 1, statusCode)
        CoreHelpers.writeString(parcel, 2, statusMessage)
        CoreHelpers.writeParcelableField(parcel, 3, pendingIntent, flags)
        CoreHelpers.writeParcelableField(parcel, 4, connectionResult, flags)
        CoreHelpers.fillInSize(parcel, header)
    }

    companion object {
        @JvmField val e = Status(0, null, null, null)
        @JvmField val f = Status(16, null, null, null)
        @JvmField val CREATOR: Parcelable.Creator<*> = StatusCreator()
    }
}

interface StatusHolder {
    fun getStatus(): Status
}

/** The result of a connection attempt: its code and how to resolve it. */
class ConnectionStatus(@JvmField val code: Int, @JvmField val resolution: PendingIntent?) : BaseSafeParcelable() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeParcelable(resolution, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConnectionStatus> {
            override fun createFromParcel(parcel: Parcel) =
                ConnectionStatus(parcel.readInt(), parcel.readParcelable(PendingIntent::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<ConnectionStatus>(size)
        }
    }
}

class StatusResultCreator : Parcelable.Creator<StatusResult> {
    override fun createFromParcel(parcel: Parcel): StatusResult {
        val end = SafeParcelReader.l(parcel)
        var version = 0
        var code = 0
        var resolution: Intent? = null
        while (parcel.dataPosition() < end) {
            val header = parcel.readInt()
            when (header and 0xFFFF) {
                1 -> version = SafeParcelReader.h(parcel, header)
                2 -> code = SafeParcelReader.h(parcel, header)
                3 -> resolution = SafeParcelReader.b(parcel, header, Intent.CREATOR)
                else -> SafeParcelReader.k(parcel, header)
            }
        }
        SafeParcelReader.e(parcel, end)
        return StatusResult(version, code, resolution)
    }

    override fun newArray(size: Int) = arrayOfNulls<StatusResult>(size)
}

class ServiceRequestInfoCreator : Parcelable.Creator<ServiceRequestInfo> {
    override fun createFromParcel(parcel: Parcel): ServiceRequestInfo {
        val end = SafeParcelReader.l(parcel)
        val values = IntArray(3)
        var scopes: Array<com.google.android.gms.common.api.Scope>? = null
        while (parcel.dataPosition() < end) {
            val header = parcel.readInt()
            when (val field = header and 0xFFFF) {
                1, 2, 3 -> values[field - 1] = SafeParcelReader.h(parcel, header)
                4 -> {
                    SafeParcelReader.h(parcel, header).let { count ->
                        scopes = Array(count) { com.google.android.gms.common.api.Scope.CREATOR.createFromParcel(parcel.also { it.readInt() }) }
                    }
                }
                else -> SafeParcelReader.k(parcel, header)
            }
        }
        SafeParcelReader.e(parcel, end)
        return ServiceRequestInfo(values[0], values[1], values[2], scopes)
    }

    override fun newArray(size: Int) = arrayOfNulls<ServiceRequestInfo>(size)
}

/** An event of a conditional user property (name, params, origin, time). */
class RecordEvent(@JvmField val name: String?, @JvmField val origin: String?, @JvmField val timestamp: Long) : BaseSafeParcelable() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(origin)
        parcel.writeLong(timestamp)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RecordEvent> {
            override fun createFromParcel(parcel: Parcel) = RecordEvent(parcel.readString(), parcel.readString(), parcel.readLong())
            override fun newArray(size: Int) = arrayOfNulls<RecordEvent>(size)
        }
    }
}

/** The value of a user property. */
class RecordValue(@JvmField val name: String?, @JvmField val value: String?, @JvmField val timestamp: Long) : BaseSafeParcelable() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
        parcel.writeLong(timestamp)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RecordValue> {
            override fun createFromParcel(parcel: Parcel) = RecordValue(parcel.readString(), parcel.readString(), parcel.readLong())
            override fun newArray(size: Int) = arrayOfNulls<RecordValue>(size)
        }
    }
}

/** A conditional user property: set when its trigger event happens, expiring after a time. */
class ParcelableRecord(
    @JvmField val packageName: String?,
    @JvmField val origin: String?,
    @JvmField val userAttribute: RecordValue?,
    @JvmField val creationTimestamp: Long,
    @JvmField val active: Boolean,
    @JvmField val triggerEventName: String?,
    @JvmField val timedOutEvent: RecordEvent?,
    @JvmField val triggerTimeout: Long,
    @JvmField val triggeredEvent: RecordEvent?,
    @JvmField val timeToLive: Long,
    @JvmField val expiredEvent: RecordEvent?
)

object BaseClient {
    interface FailureListener {
        fun onFailure(status: ConnectionStatus)
    }
}

interface FailureHandler {
    fun onFailure(status: ConnectionStatus)
}

interface DialogHost

class ListenerRegistry {
    @JvmField val listeners: MutableSet<ResultHolder<*>> = java.util.Collections.synchronizedSet(HashSet())
}

interface PendingTask

interface TaskListener {
    fun onEvent(task: PendingTask)
}

interface TaskCompletionSink {
    fun complete(task: PendingTask)
}

/** Runs a task event on the dispatcher's executor: kind 0 hands the task to the consumer. */
class ListenerRunnable(private val dispatcher: ExecutorCallbackDispatcher, private val task: PendingTask, private val kind: Int) : Runnable {
    override fun run() = dispatcher.consumer.complete(task)
}

/* Encoders: a field with its annotations, and the encoder of a message with one field. */

interface ValueEncoder {
    @Throws(java.io.IOException::class)
    fun encode(value: Any?, context: Any?)
}

class FieldSpec(@JvmField val name: String, @JvmField val properties: Map<*, *>)

object MapCopies {
    @JvmStatic
    fun unmodifiable(map: Map<*, *>): Map<*, *> = java.util.Collections.unmodifiableMap(HashMap(map))
}

class ClientEventExtension(@JvmField val event: Any?)

interface EncoderContext {
    fun add(field: FieldSpec, value: Any?): EncoderContext
}

/* Dependency-injection factories of the transport runtime. */

fun interface InstanceProvider<T> {
    fun get(): T
}

interface WorkSchedulerProvider : InstanceProvider<WorkScheduler>

interface BackendLookup

interface WorkScheduler

interface EventRecorder

interface SyncGuard

/** Delivers events to their backends on the executor. */
class DeliveryScheduler(
    @JvmField val executor: java.util.concurrent.Executor,
    @JvmField val backends: BackendLookup,
    @JvmField val workScheduler: WorkScheduler,
    @JvmField val eventRecorder: EventRecorder,
    @JvmField val guard: SyncGuard
)

interface Component

interface ComponentRequest

interface ComponentContext

class TransportEvent

/* Crash reporting. */

interface SettingsSupplier

abstract class CrashReporter {
    abstract fun backgroundInit(settings: SettingsSupplier): Any?

    companion object {
        @JvmStatic
        fun runWithSettings(reporter: CrashReporter, settings: SettingsSupplier): Any? = reporter.backgroundInit(settings)
    }
}

/* Measurement flags and suppliers. */

interface DeepLinkFeature {
    fun campaignReferrerEnabled(): Boolean
}

fun interface FeatureFlag {
    fun value(): Any?
}

/** Flags stored under a content URI; each reads its stored value or its default. */
class FlagFactory(private val uri: Uri, private val skipGservices: Boolean, private val disableBypass: Boolean) {
    private val values = HashMap<String, Any?>()

    fun createBoolean(name: String, default: Boolean) = FeatureFlag { values[name] ?: default }

    fun createLong(default: Long, name: String) = FeatureFlag { values[name] ?: default }
}

object FlagStoreUris {
    @JvmStatic
    fun contentUri(): Uri = Uri.parse("content://com.google.android.gms.phenotype/com.google.android.gms.measurement")
}

interface InstanceFactory {
    fun construct(): Any?
}

interface ValueSupplier {
    fun supply(): Any?
}

interface ObjectFactory {
    fun createMap(): Any?
}

object FlagRegistry {
    @JvmField val flags: List<FeatureFlag> = ArrayList()
}

object Constants {
    @JvmField val ENTRIES: List<FeatureFlag> = FlagRegistry.flags
    @JvmField val items: List<FeatureFlag> = FlagRegistry.flags
}

interface ValueProvider {
    fun get(): Any?
}

class SuppliedValue

abstract class ContextStep {
    abstract fun initialize(context: Context)
}

open class FallbackListener

/** Creates objects without running their constructors. */
abstract class ObjectAllocator {
    @Throws(Exception::class)
    abstract fun <T> newInstance(c: Class<T>): T

    companion object {
        /** Interfaces and abstract classes cannot be instantiated. */
        @JvmStatic
        fun checkInstantiable(c: Class<*>) {
            val modifiers = c.modifiers
            if (java.lang.reflect.Modifier.isInterface(modifiers)) throw UnsupportedOperationException("Interface can't be instantiated! Interface name: ${c.name}")
            if (java.lang.reflect.Modifier.isAbstract(modifiers)) throw UnsupportedOperationException("Abstract class can't be instantiated! Class name: ${c.name}")
        }
    }
}

class ParseResult

/** A Handler on a Looper. */
class LooperHandler(looper: Looper) : Handler(looper)

object Preconditions {
    @JvmStatic
    fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException("null reference")

    @JvmStatic
    fun <T> i(value: T?): T = checkNotNull(value)
}

object AppIdResolver {
    /** The package whose resources hold the google_app_id. */
    @JvmStatic
    fun a(context: Context): String = context.packageName
}

/** An entry of a merged switch map, by its name. */
class zzbl(@JvmField val name: String)

/** Checks that [index] is a position of [list]; [name] names the list in the failure. */
fun recordUsage(name: String, index: Int, list: java.util.ArrayList<Any?>) {
    if (index !in list.indices) throw IndexOutOfBoundsException("$name[$index] of ${list.size}")
}
