/*
 * Listens for app-private broadcasts on one action. Depending on which extra is present, it stamps
 * the monitor's last-seen time, runs an action task on a new thread, or unregisters itself. It
 * also observes the process lifecycle: a pause unregisters the receiver and stops the monitor's
 * polling. A resume logs and reports the status flags, registers again, and restarts polling if it
 * was cancelled. register and unregister are synchronized and guarded by the registered flag, so
 * repeated calls have no extra effect.
 */
package com.zallador.talsec_security.security.runner;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import unnamed.ActionTask;
import unnamed.CoreHelpers;
import unnamed.ErrorLogger;
import unnamed.CoroutineDelays;
import unnamed.StatusCallback;
import unnamed.ValueChecker;

class TalsecMonitoringReceiver
        extends BroadcastReceiver
        implements LifecycleEventObserver {

    /**
     * Built once at class load from a single decoded action. The other values decoded in this
     * block are discarded, and onReceive decodes the extra names again.
     */
    public static final IntentFilter filter;

    static {
        CoreHelpers.xorDecode(CoreHelpers.hexToBytes("43E7"));
        CoreHelpers.xorDecode(CoreHelpers.hexToBytes("68CA73B7770501F69741A51B73206EC1B966D3F03D5DAB55A59E9E0A593F"));
        CoreHelpers.xorDecode(CoreHelpers.hexToBytes("4AE64AD05F2431D9B9"));
        CoreHelpers.xorDecode(CoreHelpers.hexToBytes("4AE64AD05F2431D4A361C8"));
        CoreHelpers.xorDecode(CoreHelpers.hexToBytes("4AE64AD05F2431C2AF65DF10"));
        filter = new IntentFilter(
                CoreHelpers.xorDecode(CoreHelpers.hexToBytes("68CA73B7770501F69741A51B73206EC1B966D3F03D5DAB55A59E9E0A593F"))
        );
    }

    public final Context context;
    public final DataBinding.Listener stats;
    public final ValueChecker monitorState;
    public final Lifecycle lifecycle;
    /**
     * Guards unregisterReceiver, which throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    public boolean registered = false;

    public TalsecMonitoringReceiver(Context context, ValueChecker monitorState, StatusCallback stats) {
        this.context = context;
        this.monitorState = monitorState;
        this.stats = stats;

        // Only the process lifecycle is fetched here; the caller must add this object as its
        // observer.
        lifecycle = ProcessLifecycleOwner
                .get()
                .getLifecycle();
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    public final synchronized void register(Context context) {
        if (context != null && !registered) {
            Context appContext = context.getApplicationContext();
            if (appContext != null) {
                // From API 33, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; older
                // versions register without a flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    appContext.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    appContext.registerReceiver(this, filter);
                }

                registered = true;
            }
        }
    }

    /**
     * Polling is stopped even when the receiver was not registered.
     */
    public final synchronized void unregister(Context context) {
        if (context != null && registered) {
            Context appContext = context.getApplicationContext();
            if (appContext != null) {
                appContext.unregisterReceiver(this);
                registered = false;
            }
        }

        ValueChecker exec = this.monitorState;
        if (exec.pollFuture != null) {
            exec.pollFuture.cancel(true);
            // Clearing the future to null is what the resume branch checks before starting polling
            // again.
            exec.pollFuture = null;
        }

        if (exec.pollExecutor != null) {
            exec.pollExecutor.shutdown();
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The extras are checked in a fixed order and only the first one present is handled.
        if (intent != null) {
            if (intent.hasExtra(
                    CoreHelpers.xorDecode(CoreHelpers.hexToBytes("4AE64AD05F2431D9B9"))
            )) {
                String extra = intent.getStringExtra(
                        CoreHelpers.xorDecode(CoreHelpers.hexToBytes("4AE64AD05F2431D9B9"))
                );

                if (extra != null) {
                    // For example, a matching value with a non-null monitor stamps the current
                    // time; any other value, or a missing monitor, only logs.
                    if (extra.equals(
                            CoreHelpers.xorDecode(CoreHelpers.hexToBytes("43E7"))
                    ) && monitorState != null) {
                        monitorState.lastTime = System.currentTimeMillis();
                    } else {
                        ErrorLogger.log("43E7", "5ECB75F77F1D00B1B366AB38792774C6B76092F63151A06FB6898C4D1474");
                    }
                }
            } else if (intent.hasExtra(
                    CoreHelpers.xorDecode(CoreHelpers.hexToBytes("4AE64AD05F2431D4A361C8"))
            )) {
                String extra = intent.getStringExtra(
                        CoreHelpers.xorDecode(CoreHelpers.hexToBytes("4AE64AD05F2431D4A361C8"))
                );
                // The work runs on its own thread because a receiver registered without a handler
                // gets onReceive on the main thread.
                if (extra != null && monitorState != null) {
                    (new Thread(new ActionTask(
                            0,
                            monitorState,
                            extra
                    ))).start();
                }
            } else if (intent.hasExtra(
                    CoreHelpers.xorDecode(CoreHelpers.hexToBytes("4AE64AD05F2431C2AF65DF10"))
            )) {
                String extra = intent.getStringExtra(
                        CoreHelpers.xorDecode(CoreHelpers.hexToBytes("4AE64AD05F2431C2AF65DF10"))
                );
                // Unregistering uses the context passed to onReceive, not the stored one.
                if (extra != null && CoroutineDelays.matches("49E2", extra)) {
                    unregister(context);
                }
            }
        }
    }

    @Override
    public final void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_PAUSE:
                unregister(context);
                break;
            case ON_RESUME: {
                // This cast holds because the constructor only accepts a StatusCallback.
                StatusCallback callback = (StatusCallback) stats;
                String message = String.format(
                        CoreHelpers.xorDecode(CoreHelpers.hexToBytes("4DC477F5750E4EE59404EA39703B64C6A46092E62154A363B2CCC5430A2290723A9366")),
                        Integer.valueOf(callback.flags));
                Log.v(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("48C97FF777")), message);
                callback.write(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("4EFD5BDA30474E")) + callback.flags);
                // The status is reported after the flag line is written, then the receiver
                // registers again.
                callback.report();
                register(context);
                // The poll that a pause shut down starts again.
                if (monitorState != null && monitorState.pollFuture == null) {
                    monitorState.startPolling();
                }
                break;
            }
            default:
                break;
        }
    }
}
