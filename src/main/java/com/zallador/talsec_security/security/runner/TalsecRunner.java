/*
 * Sets up the security runtime in its constructor. The class loads a native library at load time.
 * The constructor builds the status callback, native check runner, broadcast reporter and check
 * dispatcher, then registers the monitoring receiver and starts its polling. Stats are polled
 * every 5 seconds starting at once, and the periodic check runs every 180 seconds after a first
 * 180-second wait. Enabled plugins start on the constructing thread before the startup and action
 * threads launch.
 */
package com.zallador.talsec_security.security.runner;

import android.content.Context;

import com.zallador.talsec.security.DeviceSecurityInfo;
import com.zallador.talsec.security.ScanConfig;

import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.ActionTask;
import unnamed.ApiConfig;
import unnamed.CoreHelpers;
import unnamed.NativeCheckRunner;
import unnamed.PeriodicCheck;
import unnamed.RunnerApi;
import unnamed.RunnerEnvironment;
import unnamed.ScanPlugin;
import unnamed.SecurityChecks;
import unnamed.StartupTask;
import unnamed.StatsPoller;
import unnamed.StatusCallback;
import unnamed.ValueChecker;

public final class TalsecRunner implements RunnerApi {

    static {
        // A failed load throws UnsatisfiedLinkError during class initialization, so no runner can
        // be created.
        System.loadLibrary(
                CoreHelpers.xorDecode(CoreHelpers.hexToBytes("78C07DEC62031AE8"))
        );
    }

    public final SecurityChecks dispatcher;
    public final NativeCheckRunner runnerContext;

    public TalsecRunner(Context context, RunnerEnvironment environment, String packageName, ScanConfig scanConfig, ScanModule config, ApiConfig apiConfig) {
        StatusCallback stats = new StatusCallback(context);

        DeviceSecurityInfo deviceInfo = new DeviceSecurityInfo(context);

        runnerContext = new NativeCheckRunner(scanConfig, new DataBinding(deviceInfo, stats), packageName, config, this);

        BroadcastReporter socManager = new BroadcastReporter(context, config.checks, stats);
        dispatcher = new SecurityChecks(context, environment, runnerContext, scanConfig, config, socManager);

        ValueChecker monitor = new ValueChecker(runnerContext, socManager);

        TalsecMonitoringReceiver receiver = new TalsecMonitoringReceiver(context, monitor, stats);

        // Registering before the observer is added makes the receiver active before any lifecycle
        // event arrives.
        receiver.register(context);

        ValueChecker exec = receiver.monitorState;
        if (exec != null) {
            exec.startPolling();
        }

        // addObserver replays events up to the current state, so an already resumed process
        // triggers ON_RESUME at once. The guards in register and in the pollFuture check keep that
        // replay from doubling anything.
        receiver.lifecycle.addObserver(receiver);

        ScheduledExecutorService statsExecutor = Executors.newScheduledThreadPool(1);
        StatsPoller task = new StatsPoller(stats, 1);

        // With a fixed delay, each run starts 5 seconds after the previous one ends.
        statsExecutor.scheduleWithFixedDelay(task, 0L, 5L, TimeUnit.SECONDS);

        Iterator<ScanPlugin> checkIterator = dispatcher.getChecks().iterator();

        while (checkIterator.hasNext()) {
            ScanPlugin check = checkIterator.next();

            // Null entries are skipped, and disabled plugins are never started.
            if (check != null) {
                if (check.isEnabled()) {
                    check.start(context);
                }
            }
        }

        (new Thread(new StartupTask(this, context, apiConfig))).start();

        PeriodicCheck periodicCheck = new PeriodicCheck(dispatcher, context);

        ScheduledExecutorService periodicExecutor = Executors.newScheduledThreadPool(1);

        periodicExecutor.scheduleWithFixedDelay(periodicCheck, 180L, 180L, TimeUnit.SECONDS);

        (new Thread(new ActionTask(1, this, context))).start();
    }
}
