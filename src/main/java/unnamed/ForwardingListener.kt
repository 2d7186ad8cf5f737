/*
 * Bridges one wrapped target to many listener and callback interfaces, passing each call to a
 * method of the target or to a helper that takes it. The overrides share no state and need no call
 * order; a call whose expected type differs from the target's fails with ClassCastException. The
 * callbacks handle crash-report enqueue results, dropped-event cursors, message sync scheduling,
 * list refresh, drag-handle accessibility, interpolation and session expiry.
 */
package unnamed

import android.content.Intent
import android.database.Cursor
import android.util.Log
import android.view.View
import androidx.constraintlayout.core.state.Interpolator
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.firebase.messaging.FirebaseMessaging
import com.cyralia.mas.ui.dashboard.Dact
import io.reactivex.functions.Action
import java.io.File

// Each callback casts the wrapped target to the type that callback expects.
class ForwardingListener(val target: Any) : Interpolator, Synchronizer.ExecuteCallback,
    EventStore.CursorListener, AccessibilityViewCommand, TaskCompleteListener,
    TaskContinuation, OnSuccessListener<PendingMessage>,
    Action, SwipeRefreshLayout.OnRefreshListener {
    override fun onTask(task: Task) {
        IntentHandler.complete(
            (target as Intent)
        )
    }

    /**
     * Walks the cursor from its current position to the end, recording each row's count and source
     * under MAX_RETRIES_REACHED; column 0 is an int, column 1 a string.
     */
    override fun apply(o: Any?): Any? {
        val store = target as EventStore
        val cursor = o as Cursor
        // Each row holds a dropped-event count and its log source.
        while (cursor.moveToNext()) {
            val count = cursor.getInt(0)
            val logSource = cursor.getString(1)
            store.recordLogEventDropped(count, LogEventDropped.Reason.MAX_RETRIES_REACHED, logSource)
        }
        return null
    }

    /**
     * Returns true only when the task succeeded. The report file is then deleted, and a failed
     * delete is logged as a warning but still counts as enqueued.
     */
    override fun onReport(task: Task): Any {
        val enqueued: Boolean
        if (task.isSuccessful()) {
            val report = task.getResult() as CrashReport
            val logger = Logger.instance
            logger.debug("Crashlytics report successfully enqueued to DataTransport: ${report.getReportId()}")
            val file: File = report.getReportFile()
            if (file.delete()) {
                logger.debug("Deleted report file: ${file.path}")
            } else {
                logger.warn("Crashlytics could not delete report file: ${file.path}", null)
            }
            enqueued = true
        } else {
            Log.w(
                "FirebaseCrashlytics",
                "Crashlytics report could not be enqueued to DataTransport",
                task.getException()
            )
            enqueued = false
        }
        return enqueued
    }

    override fun execute(): Any? {
        return (target as StoreTask).perform()
    }

    override fun getInterpolation(fraction: Float): Float {
        return Transition.f(target as String, fraction)
    }

    override fun onRefresh() {
        val fragment = target as DashboardFragment
        val viewModel = fragment.activityViewModel
        // Empties the filtered items and flags a count change before asking the view model for a
        // fresh list.
        viewModel.filteredAppItems.clear()
        viewModel.appCountUpdated.value = true
        val currentViewModel = fragment.activityViewModel
        currentViewModel.fetchAppList()
    }

    override fun onSuccess(message: PendingMessage) {
        val messaging = target as FirebaseMessaging
        // Whether auto-init is enabled: set explicitly, else from the manifest's default.
        val enabled = messaging.isAutoInitEnabled
        // Sync is scheduled only when auto-init is on and the queue has an entry. syncRunning is
        // read under the message's lock, and a zero delay asks for an immediate sync when none is
        // running.
        if (enabled && message.queue.peek() != null) {
            val syncRunning = synchronized(message) {
                message.syncRunning
            }
            if (!syncRunning) {
                message.scheduleSync(0L)
            }
        }
    }

    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        return DragHandles.a(target as BottomSheetDragHandleView, view, arguments)
    }

    override fun run() {
        val activity = target as Dact
        activity.showToast("Session expired")
        // finishAffinity closes this activity and those below it in the same task.
        activity.finishAffinity()
    }
}
