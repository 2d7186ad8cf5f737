/*
 * Adapts one wrapped target to several callback interfaces: each override casts the target to the
 * type that callback needs and forwards the call. Only the callback matching the target's actual
 * type runs without a ClassCastException, and no state is kept beyond the target itself.
 */
package unnamed

import android.database.Cursor
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped

class ForwardingCallback(val target: Any) : ValueSource<Any>, InputConnectionCompat.OnCommitContentListener,
    Synchronizer.ExecuteCallback, EventStore.CursorListener, Callbacks.Listener<Any?>,
    SwipeRefreshLayout.OnRefreshListener {
    override fun get(request: Request): Any {
        return target
    }

    /**
     * Returns null once every remaining row is recorded under the MESSAGE_TOO_OLD reason; column 0
     * must hold an int and column 1 a string.
     */
    override fun apply(o: Any?): Any? {
        val store = target as EventStore
        val cursor = o as Cursor
        // Each row holds a dropped-event count and its log source.
        while (cursor.moveToNext()) {
            val count = cursor.getInt(0)
            val logSource = cursor.getString(1)
            store.recordLogEventDropped(count, LogEventDropped.Reason.MESSAGE_TOO_OLD, logSource)
        }
        return null
    }

    override fun onResult(result: InstanceProvider<Any?>) {
        val crashlytics = target as NativeCrashlytics
        // Level 3 is Log.DEBUG, so the message is written only when debug logging is enabled for
        // this tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        crashlytics.componentRef.set(result.get() as NativeComponent)
    }

    override fun execute(): Any? {
        return (target as Holder).compute()
    }

    override fun onCommitContent(
        inputContentInfo: InputContentInfoCompat,
        flags: Int,
        opts: Bundle?
    ): Boolean {
        return ContentReceivers.a(
            target as View?,
            inputContentInfo,
            flags,
            opts
        )
    }

    override fun onRefresh() {
        val fragment = target as AppDataListFragment
        val viewModel = fragment.activityViewModel
        // The reset runs before the fetch, so the fetch starts from the reset state.
        viewModel.resetState()
        val currentViewModel = fragment.activityViewModel
        currentViewModel.fetchAppDataList()
    }
}
