/*
 * Groups several unrelated callbacks in one class. It stores a completed push token encrypted in
 * shared preferences, joins the blobs from a cursor into one byte array, and reads an app's
 * minimum SDK version. It also forwards JSON decoding and interpolation, and ignores ticker values
 * and sink events. The companion adds static helpers for string building, map entries, the
 * coroutine main-dispatcher factory and null-checked iteration, and no member shares state with
 * another.
 */
@file:Suppress("EXPOSED_FUNCTION_RETURN_TYPE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import android.content.Context
import android.database.Cursor
import android.text.TextUtils
import android.util.JsonReader
import androidx.constraintlayout.core.state.Interpolator
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.android.AndroidDispatcherFactory
import kotlinx.coroutines.internal.MainDispatcherFactory
import java.util.Arrays
import java.util.ServiceConfigurationError

/**
 * Implements several small, unrelated callbacks; the constructor argument is unused.
 */
class NotificationTokenHandler(variant: Int) : Interpolator,
    EventStore.Function<Cursor, ByteArray>,
    Ticker.Listener<Long>,
    VersionComponent.Extractor,
    JsonDecoders.Decoder,
    OnCompleteListener<String?>,
    EventSink {

    override fun onComplete(task: Task<String?>) {
        if (!task.isSuccessful()) return
        // A failed task, a null result or an empty token each return without writing anything, so
        // any token stored earlier stays in place.
        val token: String = task.getResult() ?: return
        if (TextUtils.isEmpty(token)) return
        Logger.log("token received")
        AppUtils.logMessage("Dashboard notificationToken received")
        // Store token in shared pref
        SessionManager.repository?.prefsStore?.let {
            // The token is encrypted before it is stored and commit writes synchronously; when the
            // repository or its prefs store is null, nothing is saved.
            val editor = it.editor.putString("notification_token", CryptoUtils.encryptString(token))
            editor!!.commit()
        }
    }

    override fun accept(value: Long) {
        // Values are ignored
    }

    // Concatenates the blobs of the first column of all rows
    override fun apply(cursor: Cursor): ByteArray {
        // Works in two passes: the first collects the blobs and adds up their sizes, and the
        // second copies them into one array of exactly that size. Blobs of 3 and 5 bytes give an
        // 8-byte result with the second blob starting at offset 3, and no rows give an empty
        // array.
        val chunks = ArrayList<ByteArray>()
        var totalSize = 0
        while (cursor.moveToNext()) {
            val blob = cursor.getBlob(0)
            chunks.add(blob)
            totalSize += blob.size
        }
        val result = ByteArray(totalSize)
        var offset = 0
        for (i in chunks.indices) {
            val chunk = chunks[i]
            System.arraycopy(chunk, 0, result, offset, chunk.size)
            offset += chunk.size
        }
        return result
    }

    override fun decode(reader: JsonReader): Any? {
        return JsonDecoders.read(reader)
    }

    override fun extract(context: Context): String {
        val applicationInfo = context.applicationInfo
        // Returns an empty string when the context has no applicationInfo.
        return if (applicationInfo != null) applicationInfo.minSdkVersion.toString() else ""
    }

    override fun onEvent(event: SinkEvent) {}

    override fun getInterpolation(v: Float): Float {
        return Transition.a(v)
    }

    companion object {

        @JvmStatic
        fun concat(prefix: String?, number: Int, suffix: String?): StringBuilder {
            return StringBuilder().append(prefix).append(number).append(suffix)
        }

        @JvmStatic
        fun putNewList(map: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
            val list = ArrayList<Any?>()
            map[key] = list
            return list
        }

        @JvmStatic
        fun dispatcherFactories(): Iterator<MainDispatcherFactory> {
            // Any failure while creating the factory is rethrown as ServiceConfigurationError,
            // with the original kept as the cause.
            try {
                return Arrays.asList<MainDispatcherFactory>(AndroidDispatcherFactory()).iterator()
            } catch (e: Throwable) {
                throw ServiceConfigurationError(e.message, e)
            }
        }

        @JvmStatic
        fun checkedIterator(
            iterable: Iterable<*>,
            iterableName: String,
            function: Function1<*, *>,
            functionName: String
        ): Iterator<*> {
            // Throws when the iterable or the function is null, naming the parameter with the
            // given name; the function itself is never called.
            Intrinsics.checkNotNullParameter(iterable, iterableName)
            Intrinsics.checkNotNullParameter(function, functionName)
            return iterable.iterator()
        }
    }
}
