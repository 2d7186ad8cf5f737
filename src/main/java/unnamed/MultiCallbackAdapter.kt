/*
 * One object implementing several unrelated callback interfaces, where only apply() depends on
 * kind and every other method acts the same for all instances. apply() either throws a
 * timeout-opening-database exception, reads event rows from a cursor into a list, or reports
 * whether a cursor has rows.
 */
package unnamed

import android.content.Context
import android.database.Cursor
import android.text.Editable
import android.util.Base64
import android.util.JsonReader
import androidx.constraintlayout.core.state.Interpolator
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.functions.Predicate

class MultiCallbackAdapter(
    // selects the behaviour of apply()
    val kind: Int
) : Interpolator,
    EventStore.Mapper,
    TextInputLayout.LengthCounter,
    DeviceProperties.Provider,
    JsonDecoding.ObjectDecoder,
    Predicate<Any>,
    OnPageErrorListener {

    override fun apply(arg: Any?): Any? {
        when (kind) {
            1 -> {
                // Kind 1 never returns; the argument becomes the cause of the thrown exception.
                val throwable = arg as Throwable?
                throw SynchronizationException("Timed out while trying to open db.", throwable)
            }
            2 -> {
                val cursor = arg as Cursor
                val events = mutableListOf<Any?>()
                // Reads by column index from the cursor's current position onward: 1 is the name,
                // 2 a priority value, 3 optional Base64 extras.
                while (cursor.moveToNext()) {
                    val builder = EventContext.builder()
                    builder.setName(cursor.getString(1))
                    builder.setPriority(Priorities.fromValue(cursor.getInt(2)))
                    val extras = cursor.getString(3)
                    builder.extras =
                        if (extras == null) null else Base64.decode(extras, 0)
                    events.add(builder.build())
                }
                return events
            }
            else -> {
                val cursor = arg as Cursor
                // Every other kind lands here, e.g. kind 0 returns true for a cursor with one or
                // more rows.
                return cursor.count > 0
            }
        }
    }

    override fun test(arg: Any): Boolean {
        val time = arg as Long
        // Only exactly 1200 passes; 1199 or 1201 gives false.
        return time == 1200L
    }

    override fun countLength(editable: Editable?): Int {
        return LengthCounters.a(editable)
    }

    override fun getDeviceType(context: Context): String {
        // Features are checked in order, so a device reporting both television and watch gives
        // "tv"; a device with none of them gives the empty string.
        return if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
            "tv"
        } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
            "watch"
        } else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
            "auto"
        } else if (context.packageManager.hasSystemFeature("android.hardware.type.embedded")) {
            "embedded"
        } else {
            ""
        }
    }

    override fun getInterpolation(v: Float): Float = Transition.b(v)

    override fun onPageError(page: Int, t: Throwable?) {
        // page errors are ignored
    }

    override fun decode(reader: JsonReader): Any? {
        return JsonDecoding.decodeObject(reader)
    }
}
