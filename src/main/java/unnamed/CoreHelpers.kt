/*
 * Collects static helpers used across the app. The Parcel writers put a header int before each
 * field, holding a field id in the low 16 bits and a size, or a 0xFFFF marker, in the high 16
 * bits. Variable-length fields depend on call order: writeHeader reserves a length slot and
 * returns the payload start, the payload is written, then fillInSize patches the slot with the
 * byte count. Other helpers pick a channel type from a capacity and overflow policy, XOR-decode
 * hex strings with xorKey, cache PackageManager feature answers in nullable companion fields, and
 * start the SecurityBootstrap singleton once. The instance methods serve small interfaces: a map
 * factory, a clock, and task and measurement hooks.
 */
package unnamed

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.zallador.talsec_security.security.api.Natives
import com.google.android.apps.common.proguard.SideEffectFree
import com.google.android.gms.tasks.Task
import com.google.gson.internal.LinkedTreeMap
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.channels.AbstractChannel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import org.json.JSONObject

class CoreHelpers : SuccessContinuation, TaskConverter, EventSink, AppInstanceIdProvider,
    MeasurementProvider {

    companion object {

        /**
         * Null until isWatch first runs; after that it holds the cached answer for the rest of the
         * process.
         */
        @JvmField
        var hasWatchFeature: Boolean? = null

        /**
         * Null until isCnOnR first runs; then holds the cached cn.google feature answer.
         */
        @JvmField
        var hasCnGoogle: Boolean? = null

        @JvmField
        var featureFlagCache: Boolean? = null

        @JvmField
        var secondFeatureFlagCache: Boolean? = null

        /**
         * Set by initSecurity to the SecurityBootstrap singleton; the lint suppression covers a
         * static reference to an object built from a Context.
         */
        @SuppressLint("StaticFieldLeak")
        @JvmField
        var cache: SecurityBootstrap? = null

        @JvmField
        var coroutineHolder: CoroutineHolder? = null

        @JvmField
        val NULL_MARKER = ChannelSymbol("NULL")

        /**
         * CoreHelpers has no instance fields, so this and otherInstance behave the same when used
         * through the interfaces.
         */
        @JvmField
        val instance = CoreHelpers()

        // Key for xorDecode: withheld; an all-zero placeholder of its 32 bytes
        @JvmField
        var xorKey = ByteArray(32)

        @JvmField
        val otherInstance = CoreHelpers()

        /**
         * Holds 33 event names, with inline comments giving each position, because other fields
         * pick entries by index.
         */
        @JvmField
        val EVENT_NAMES = arrayOf(
            /*0*/"ad_activeview",
            /*1*/"ad_click",
            /*2*/"ad_exposure",
            /*3*/"ad_query",
            /*4*/"ad_reward",
            /*5*/"adunit_exposure",
            /*6*/"app_background",
            /*7*/"app_clear_data",
            /*8*/"app_exception",
            /*9*/"app_remove",
            /*10*/"app_store_refund",
            /*11*/"app_store_subscription_cancel",
            /*12*/"app_store_subscription_convert",
            /*13*/"app_store_subscription_renew",
            /*14*/"app_upgrade",
            /*15*/"app_update",
            /*16*/"ga_campaign",
            /*17*/"error",
            /*18*/"first_open",
            /*19*/"first_visit",
            /*20*/"in_app_purchase",
            /*21*/"notification_dismiss",
            /*22*/"notification_foreground",
            /*23*/"notification_open",
            /*24*/"notification_receive",
            /*25*/"os_update",
            /*26*/"session_start",
            /*27*/"session_start_with_rollout",
            /*28*/"user_engagement",
            /*29*/"ad_impression",
            /*30*/"screen_view",
            /*31*/"ga_extra_parameter",
            /*32*/"firebase_campaign"
        )

        /**
         * One-element array holding entry 29, ad_impression.
         */
        @JvmField
        val AD_IMPRESSION_EVENT = arrayOf(EVENT_NAMES[29])

        /**
         * Holds 33 entries, the same count as EVENT_NAMES, so the two arrays line up index by
         * index.
         */
        @JvmField
        val EMPTY_STRINGS =
            arrayOf(
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""
            )

        /**
         * Holds 20 ecommerce event names at positions 0 to 19.
         */
        @JvmField
        val ECOMMERCE_EVENT_NAMES = arrayOf(
            /*0*/"purchase",
            /*1*/"refund",
            /*2*/"add_payment_info",
            /*3*/"add_shipping_info",
            /*4*/"add_to_cart",
            /*5*/"add_to_wishlist",
            /*6*/"begin_checkout",
            /*7*/"remove_from_cart",
            /*8*/"select_item",
            /*9*/"select_promotion",
            /*10*/"view_cart",
            /*11*/"view_item",
            /*12*/"view_item_list",
            /*13*/"view_promotion",
            /*14*/"ecommerce_purchase",
            /*15*/"purchase_refund",
            /*16*/"set_checkout_option",
            /*17*/"checkout_progress",
            /*18*/"select_content",
            /*19*/"view_search_results"
        )

        /**
         * Writes a list as one framed field: header, element count, then one int per element,
         * which is 0 for null or otherwise the byte length that writeParcelable puts before the
         * element's bytes. Example: [a, null] writes 2, len(a), a's bytes, 0. Every element gets
         * writeToParcel flags 0.
         */
        @JvmStatic
        fun writeParcelableList(parcel: Parcel, i: Int, list: List<Parcelable?>?) {
            // A null list writes nothing at all, so the field is absent rather than empty.
            if (list == null) {
                return
            }
            // t is the payload start; fillInSize needs it once every element is written.
            val t = CoreHelpers.writeHeader(parcel, i)
            val size = list.size
            parcel.writeInt(size)
            var ii = 0
            while (ii < size) {
                val parcelable: Parcelable? = list[ii]
                if (parcelable == null) {
                    // Marks a null element with a single 0 int and no payload.
                    parcel.writeInt(0)
                } else {
                    CoreHelpers.writeParcelable(parcel, parcelable, 0)
                }
                ++ii
            }
            CoreHelpers.fillInSize(parcel, t)
        }

        // Writes a field header with a placeholder length and returns the payload start
        @JvmStatic
        fun writeHeader(parcel: Parcel, i: Int): Int {
            // -65536 is 0xFFFF0000. The all-ones high half marks a field whose length is in the
            // next int, and i fills the low half, so i=3 gives 0xFFFF0003. Field ids must stay
            // below 65536.
            parcel.writeInt(-65536 or i)
            parcel.writeInt(0)
            // The length slot sits in the 4 bytes just before this position, which is where
            // fillInSize writes.
            return parcel.dataPosition()
        }

        /**
         * Scans only up to the shorter array's length and returns the value at the first matching
         * key, or null if nothing matches. A null key matches a null entry. Example: key "b" with
         * keys [a, b] and values [x] stops after index 0 and returns null.
         */
        @JvmStatic
        fun lookupByKey(key: String?, k1: Array<out String?>, v1: Array<out String?>): String? {
            val min = Math.min(k1.size, v1.size)
            var i = 0
            while (i < min) {
                val k: String? = k1[i]
                if (key == null && k == null || key != null && key == k) {
                    return v1[i]
                }
                ++i
            }
            return null
        }

        // Writes the payload length into the header reserved by writeHeader
        @JvmStatic
        fun fillInSize(parcel: Parcel, i: Int) {
            val dataPosition = parcel.dataPosition()
            // Moves back 4 bytes to the length slot that writeHeader reserved.
            parcel.setDataPosition(i - 4)
            // Stores the payload size in bytes; a start of 24 and a current position of 40 store
            // 16.
            parcel.writeInt(dataPosition - i)
            // Moves back to the end so later writes append after the payload.
            parcel.setDataPosition(dataPosition)
        }

        /**
         * Looks up the string resource google_app_id in package str, or in the package
         * AppIdResolver.a(context) returns when str is null or empty. Returns null if the resource
         * is absent or reading it throws NotFoundException.
         */
        @JvmStatic
        fun getGoogleAppId(context: Context, str: String?): String? {
            Preconditions.i(context)
            val resources = context.resources
            val identifier =
                resources.getIdentifier(
                    "google_app_id",
                    "string",
                    if (TextUtils.isEmpty(str)) AppIdResolver.a(context) else str
                )
            // getIdentifier returns 0 when no such resource exists.
            if (identifier != 0) {
                try {
                    return resources.getString(identifier)
                } catch (ignored: Resources.NotFoundException) {
                }
            }
            return null
        }

        @JvmStatic
        fun writeParcelable(parcel: Parcel, parcelable: Parcelable, i: Int) {
            // Writes an int slot, here filled with 1, then the payload, then overwrites the slot
            // with the payload's byte length and moves back to the end. Unlike writeHeader, no
            // field id is written.
            val dataPosition = parcel.dataPosition()
            parcel.writeInt(1)
            val dataPosition2 = parcel.dataPosition()
            parcelable.writeToParcel(parcel, i)
            val dataPosition3 = parcel.dataPosition()
            parcel.setDataPosition(dataPosition)
            parcel.writeInt(dataPosition3 - dataPosition2)
            parcel.setDataPosition(dataPosition3)
        }

        @JvmStatic
        fun isNotContinuationByte(b: Byte): Boolean {
            // -65 is 0xBF as a signed byte. UTF-8 continuation bytes 0x80 to 0xBF read as -128 to
            // -65, so ASCII and lead bytes return true.
            return b > -65
        }

        // Bit 1 of defaultsMask selects the default capacity, bit 2 the default overflow policy
        @JvmStatic
        fun createChannel(
            capacity: Int,
            onBufferOverflow: BufferOverflow,
            defaultsMask: Int,
        ): AbstractChannel<Any?> {
            var channelCapacity = capacity
            var overflow = onBufferOverflow
            // Bit 1 forces capacity 0; for example, mask 3 with capacity 64 and DROP_LATEST
            // becomes rendezvous with SUSPEND and gets a HandoffChannel.
            if (defaultsMask and 1 != 0) {
                channelCapacity = 0
            }
            if (defaultsMask and 2 != 0) {
                overflow = BufferOverflow.SUSPEND
            }
            // RENDEZVOUS with SUSPEND gets a handoff channel, and with any other policy a one-slot
            // bounded channel. UNLIMITED gets an unbounded channel. BUFFERED is sized by
            // ChannelConfig.Defaults.capacity under SUSPEND and by 1 otherwise. Any other value
            // gets a bounded channel of that size.
            return when (channelCapacity) {
                Channel.RENDEZVOUS -> {
                    if (overflow == BufferOverflow.SUSPEND) {
                        HandoffChannel<Any?>(null)
                    } else {
                        BoundedChannel<Any?>(
                            1,
                            overflow,
                            null
                        )
                    }
                }

                Channel.UNLIMITED -> UnboundedChannel<Any?>(null)
                Channel.CONFLATED -> {
                    // Throws IllegalArgumentException when CONFLATED is combined with a
                    // non-suspending policy.
                    require(overflow == BufferOverflow.SUSPEND) { "" }
                    LatestValueChannel<Any?>(null)
                }

                Channel.BUFFERED -> {
                    var bufferCapacity = 1
                    if (overflow == BufferOverflow.SUSPEND) {
                        bufferCapacity = ChannelConfig.Defaults.capacity
                    }
                    BoundedChannel<Any?>(
                        bufferCapacity,
                        overflow,
                        null
                    )
                }

                else -> {
                    // A one-slot buffer that drops the oldest element keeps only the latest value,
                    // so it gets the same channel type as CONFLATED.
                    if (channelCapacity == 1 && overflow == BufferOverflow.DROP_OLDEST) LatestValueChannel<Any?>(
                        null
                    ) else BoundedChannel<Any?>(
                        channelCapacity,
                        overflow,
                        null
                    )
                }
            }
        }

        @JvmStatic
        fun decode(str: String): String {
            // The input must be hex text of even length, since hexToBytes reads digits in pairs.
            return xorDecode(hexToBytes(str))
        }

        @JvmStatic
        fun xorDecode(byteArray: ByteArray): String {
            // Byte i is XORed with xorKey[i % 32], so the key repeats over longer input and byte
            // 33 uses key byte 1. The result is decoded as UTF-8 by Kotlin's String(ByteArray).
            val result = ByteArray(byteArray.size)
            for (i in byteArray.indices) {
                result[i] = (byteArray[i].toInt() xor xorKey[i % 32].toInt()).toByte()
            }
            return String(result)
        }

        @JvmStatic
        fun hexToBytes(lhs: String): ByteArray {
            // Each digit pair becomes one byte: the high digit is shifted left 4 and the low digit
            // added. "7f" gives 0x7F, and "ff" gives 240 + 15, which is -1 as a signed byte.
            val result = ByteArray(lhs.length / 2)
            var i = 0
            var j = 0
            while (j < lhs.length) {
                result[i] = (Character.digit(lhs[j], 16) shl 4).toByte()
                result[i] = (result[i] + (Character.digit(lhs[j + 1], 16).toByte())).toByte()
                i++
                j += 2
            }
            return result
        }

        @JvmStatic
        suspend fun callSuspending(block: Function2<Any?, Continuation<Any?>, Any?>): Any? =
            suspendCoroutineUninterceptedOrReturn { continuation ->
                val scope = ScopedCoroutine<Any?>(continuation, continuation.context)
                // suspendCoroutineUninterceptedOrReturn accepts either the block's result or the
                // suspension marker. The ScopedCoroutine shares the caller's continuation and
                // context.
                UndispatchedStart.startOrReturn(scope, scope, block)
            }

        @JvmStatic
        @JvmName("from")
        fun fromExecutor(executor: Executor): ExecutorDispatcher {
            // Every executor, a DispatchingExecutor included, ends up wrapped in a new
            // ExecutorDispatcher; Java callers see this method as from.
            if (executor is DispatchingExecutor) {
                val dispatchingExecutor: DispatchingExecutor = executor
            }
            return ExecutorDispatcher(executor)
        }

        @JvmStatic
        fun acquireCancellable(continuation: Continuation<*>): CancellableHandle<*> {
            // A plain continuation gets a new handle built with 1. A reusable one hands back its
            // claimed handle only when resetReusableState returns true, and otherwise gets a new
            // handle built with 2.
            if (continuation !is ReusableDispatchedContinuation) return CancellableHandle(1, continuation)
            return continuation.claimReusable()?.takeIf { it.resetReusableState() } ?: CancellableHandle(2, continuation)
        }

        @JvmStatic
        fun hasNonNullKey(key: String, json: JSONObject): Boolean {
            // A key that is present but holds JSONObject.NULL counts as absent.
            return json.has(key) && !json.isNull(key)
        }

        @TargetApi(20)
        @SideEffectFree
        @JvmStatic
        fun isWatch(context: Context): Boolean {
            val packageManager = context.packageManager
            // The feature is queried once. Later calls return the cached value, whatever context
            // they pass.
            if (hasWatchFeature == null) {
                hasWatchFeature = packageManager.hasSystemFeature("android.hardware.type.watch")
            }
            return hasWatchFeature!!
        }

        @TargetApi(26)
        @JvmStatic
        fun isCnOnR(context: Context): Boolean {
            // The return value is ignored; the call only fills the hasWatchFeature cache.
            isWatch(context)
            if (hasCnGoogle == null) {
                hasCnGoogle = context.packageManager.hasSystemFeature("cn.google")
            }
            // Needs both the cn.google feature and API level 30 or later.
            return hasCnGoogle!! && Build.VERSION.SDK_INT >= 30
        }

        @JvmStatic
        fun getScreenHeight(context: Context): Int {
            return context.resources.displayMetrics.heightPixels
        }

        @JvmStatic
        fun getScreenWidth(context: Context): Int {
            return context.resources.displayMetrics.widthPixels
        }

        @JvmStatic
        fun initSecurity(context: Context?, callback: ApiConfig) {
            // A null context throws before the native layer or the bootstrap is touched.
            if (context == null)
                throw IllegalArgumentException(decode(""))
            val natives = Natives.a
            // Runs on every call, even when the bootstrap already exists.
            natives.start(context, true)

            if (SecurityBootstrap.instance == null) {
                synchronized(SecurityBootstrap::class.java) {
                    // Checked again inside the lock because another thread may have created the
                    // instance after the first check. Only the first caller's callback is ever
                    // used.
                    if (SecurityBootstrap.instance == null) {
                        SecurityBootstrap.instance = SecurityBootstrap(context, callback)
                    }
                }
            }
            cache = SecurityBootstrap.instance
        }

        @JvmStatic
        suspend fun withThreadContext(
            context: CoroutineContext,
            value: Any?,
            countOrElement: Any?,
            block: Function2<Any?, Continuation<Any?>, Any?>,
        ): Any? = suspendCoroutineUninterceptedOrReturn { continuation ->
            val oldValue = updateThreadContext(context, countOrElement)
            try {
                val frame = FrameContinuation<Any?>(continuation, context)
                block.invoke(value, frame)
            } finally {
                restoreThreadContext(context, oldValue)
            }
        }

        @JvmStatic
        fun writeBoolean(parcel: Parcel, i: Int, z: Boolean) {
            // 262144 is 0x00040000: the high half records a 4-byte payload, which is 1 or 0.
            parcel.writeInt(262144 or i)
            parcel.writeInt(if (z) 1 else 0)
        }

        @JvmStatic
        fun writeBundle(parcel: Parcel, i: Int, bundle: Bundle?) {
            // A null bundle writes nothing. Otherwise the bundle is framed with writeHeader and
            // fillInSize.
            if (bundle == null) {
                return
            }
            val t = CoreHelpers.writeHeader(parcel, i)
            parcel.writeBundle(bundle)
            CoreHelpers.fillInSize(parcel, t)
        }

        @JvmStatic
        fun writeBinder(parcel: Parcel, i: Int, iBinder: IBinder?) {
            // A null binder is skipped; otherwise it is written as a strong binder inside a framed
            // field.
            if (iBinder == null) {
                return
            }
            val t = CoreHelpers.writeHeader(parcel, i)
            parcel.writeStrongBinder(iBinder)
            CoreHelpers.fillInSize(parcel, t)
        }

        @JvmStatic
        fun writeInt(parcel: Parcel, i: Int, i2: Int) {
            // The 0x00040000 header records a 4-byte payload for field i.
            parcel.writeInt(262144 or i)
            parcel.writeInt(i2)
        }

        @JvmStatic
        fun writeLong(parcel: Parcel, i: Int, j2: Long) {
            // 524288 is 0x00080000, recording the 8-byte long payload.
            parcel.writeInt(524288 or i)
            parcel.writeLong(j2)
        }

        @JvmStatic
        fun writeParcelableField(parcel: Parcel, i: Int, parcelable: Parcelable?, i2: Int) {
            // A null parcelable is skipped. Otherwise its bytes are framed directly, with i2
            // passed as the writeToParcel flags and no inner length prefix.
            if (parcelable == null) {
                return
            }
            val t = CoreHelpers.writeHeader(parcel, i)
            parcelable.writeToParcel(parcel, i2)
            CoreHelpers.fillInSize(parcel, t)
        }

        @JvmStatic
        fun writeParcelableWithFlags(parcel: Parcel, i: Int, parcelable: Parcelable?, flags: Int) =
            writeParcelableField(parcel, i, parcelable, flags)

        @JvmStatic
        fun writeString(parcel: Parcel, i: Int, str: String?) {
            // A null string is skipped, so the field is absent; an empty string is still framed.
            if (str == null) {
                return
            }
            val t = CoreHelpers.writeHeader(parcel, i)
            parcel.writeString(str)
            CoreHelpers.fillInSize(parcel, t)
        }

        @JvmStatic
        fun writeParcelableArray(parcel: Parcel, i: Int, parcelables: Array<out Parcelable?>?, i2: Int) {
            // Same layout as writeParcelableList, except that i2 is passed as each element's
            // writeToParcel flags.
            if (parcelables == null) {
                return
            }
            val t = CoreHelpers.writeHeader(parcel, i)
            val length = parcelables.size
            parcel.writeInt(length)
            var ii = 0
            while (ii < length) {
                val parcelable: Parcelable? = parcelables[ii]
                if (parcelable == null) {
                    parcel.writeInt(0)
                } else {
                    CoreHelpers.writeParcelable(parcel, parcelable, i2)
                }
                ++ii
            }
            CoreHelpers.fillInSize(parcel, t)
        }
    }

    override fun createMap(): Any {
        // Returns a new map on each call, so callers never share one.
        return LinkedTreeMap<Any, Any>()
    }

    override fun convert(task: Task<*>): Any? {
        // Returns null for any task.
        return null
    }

    override fun apply(input: Void?): Task<*> {
        // Ignores input and returns the task from FirebaseMessagingSupport.d(true).
        return FirebaseMessagingSupport.d(true)
    }

    override fun now(): Long {
        // Wall-clock milliseconds, which jump when the system clock is changed.
        return System.currentTimeMillis()
    }

    override fun zza(): Any? {
        val items = Constants.items
        return com.google.android.gms.internal.measurement.l.b.zza().d()
    }
}
