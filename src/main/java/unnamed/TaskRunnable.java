/*
 * Runnable that carries several unrelated deferred jobs through one class. kind selects the branch
 * in run, and target and payload are cast to whatever types that branch expects. Kind 1 reposts or
 * runs a delayed handler task, 2 hands app info to a handler, 3 submits a conditional property
 * built from a bundle, 4 sets measurement enabled, 5 resets service data, 6 initializes the upload
 * pipeline, and 7 installs an event interceptor. Any other kind delivers a task's failure to a
 * listener. A kind paired with the wrong object types fails with ClassCastException when run
 * executes.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;


public final class TaskRunnable implements Runnable
{
    /**
     * Chooses the branch in run, and so fixes the expected types of target and payload.
     */
    public final int kind;

    public final Object target;

    public final Object payload;

    public TaskRunnable(int kind, Object target, Object payload)
    {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run()
    {
        switch (kind)
        {
            // Written first but matched only by kinds without a case label, such as 0. Its break
            // sits inside the synchronized block, so the lock is released as the switch exits.
            default:
                // Reading and calling the listener under the entry's lock keeps this call from
                // overlapping code that changes the listener under the same lock.
                synchronized (((FailureListenerEntry) target).lock)
                {
                    FailureCallback listener = ((FailureListenerEntry) target).listener;
                    if (listener != null)
                    {
                        Exception e = ((Task<?>) payload).getException();
                        // The listener needs an exception; checkNotNull throws
                        // NullPointerException if the task holds none.
                        Preconditions.checkNotNull(e);
                        listener.onFailure(e);
                    }
                    break;
                }
            case 1:
                ((SchedulingHost) payload).ensureReady();
                // When a repost is requested, the same runnable goes back onto the scheduler and
                // does nothing else this time; otherwise the work runs inline.
                if (CoroutineHolder.shouldRepost())
                {
                    ((SchedulingHost) payload).scheduler().post(this);
                }
                else
                {
                    // A nonzero lastScheduledTime marks a pending schedule. It is reset to 0
                    // before the run, so each schedule runs the task at most once, and a stored 0
                    // means nothing runs.
                    boolean wasScheduled = ((DelayedHandlerTask) target).lastScheduledTime != 0;
                    ((DelayedHandlerTask) target).lastScheduledTime = 0L;
                    if (wasScheduled)
                        ((DelayedHandlerTask) target).run();
                }
                break;
            case 2:
                ((AppInfoTask) target).handler.prepare();
                ((AppInfoTask) target).handler.handle((AppInfo) payload);
                break;
            case 3:
            {
                final MeasurementScope scope = (MeasurementScope) target;
                final Bundle bundle = (Bundle) payload;
                // The worker thread and an initialized scope are required before the bundle is
                // read. A missing or empty name then fails checkNotEmpty with an exception.
                scope.checkOnWorkerThread();
                scope.checkInitialized();
                Preconditions.checkNotNull(bundle);
                final String name = bundle.getString("name");
                Preconditions.checkNotEmpty(name);
                // With measurement disabled, only a verbose log line is written and nothing is
                // submitted.
                if (!((MeasurementRuntime) scope.host).isEnabled())
                {
                    ((MeasurementRuntime) scope.host).logger().verbose.log("Conditional property not cleared since app measurement is disabled");
                }
                else
                {
                    // Only the property name comes from the bundle here.
                    final UserPropertyValue property = new UserPropertyValue(0L, null, name, "");
                    LoggedEvent expiredEvent;
                    try
                    {
                        final MeasurementUtils utils = ((MeasurementRuntime) scope.host).utils();
                        bundle.getString("app_id");
                        // If buildEvent throws IllegalArgumentException, run returns quietly and
                        // nothing is submitted.
                        expiredEvent = utils.buildEvent(bundle.getString("expired_event_name"),
                                bundle.getBundle("expired_event_params"), "",
                                bundle.getLong("creation_timestamp"), true);
                    }
                    catch (IllegalArgumentException e)
                    {
                        return;
                    }
                    // The remaining fields are read from the bundle by key. Bundle returns 0 for a
                    // missing long and false for a missing boolean.
                    final ConditionalProperty conditionalProperty = new ConditionalProperty(bundle.getString("app_id"), "",
                            property, bundle.getLong("creation_timestamp"), bundle.getBoolean("active"),
                            bundle.getString("trigger_event_name"), null, bundle.getLong("trigger_timeout"), null,
                            bundle.getLong("time_to_live"), expiredEvent);
                    ((MeasurementRuntime) scope.host).serviceClient().submit(conditionalProperty);
                }
            }
                break;
            case 4:
                ((MeasurementScope) target).setMeasurementEnabled((Boolean) payload, true);
                break;
            case 5:
            {
                final ServiceConnector connector = (ServiceConnector) target;
                final MeasurementService service = connector.service;
                // Without a connected service, the reset is only logged as an error.
                if (service == null)
                {
                    ((MeasurementRuntime) connector.host).logger().error.log("Failed to reset data on the service: not connected to service");
                }
                else
                {
                    // Only RemoteException is caught, so a null AppInfo throws out of run.
                    // afterRemoteCall runs after both a successful reset and a caught
                    // RemoteException.
                    try
                    {
                        Preconditions.checkNotNull((AppInfo) payload);
                        service.resetData((AppInfo) payload);
                    }
                    catch (RemoteException e)
                    {
                        ((MeasurementRuntime) ((ServiceConnector) target).host).logger().error.logWithArg(e, "Failed to reset data on the service: remote exception");
                    }
                    ((ServiceConnector) target).afterRemoteCall();
                }
            }
                break;
                case 6:
          {
    final UploadController controller = (UploadController) target;
    // Builds the upload components on the worker thread in a fixed order: receiver, store,
    // settings source, state, planner, scheduler, processor and trigger. Each component's
    // initialize runs before it is stored on the controller.
    controller.scheduler().checkOnWorkerThread();
    controller.receiver = new UploadReceiver(controller);
    final UploadStore store = new UploadStore(controller);
    store.initialize();
    controller.store = store;
    final UploadSettings settings = controller.settings();
    final SettingsSource settingsSource = controller.settingsSource;
    Preconditions.checkNotNull(settingsSource);
    settings.settingsSource = settingsSource;
    final UploadState state = new UploadState(controller);
    state.initialize();
    controller.state = state;
    final UploadPlanner planner = new UploadPlanner(controller);
    planner.initialize();
    controller.planner = planner;
    final UploadScheduler scheduler = new UploadScheduler(controller);
    scheduler.initialize();
    controller.uploadScheduler = scheduler;
    final UploadProcessor processor = new UploadProcessor(controller);
    processor.initialize();
    controller.processor = processor;
    controller.trigger = new UploadTrigger(controller);
    // A mismatch between the registered and initialized counts is only logged, and initialized is
    // still set to true.
    if (controller.registeredComponents != controller.initializedComponents) {
        controller.logger().error.logWithArgs(controller.registeredComponents, "Not all upload components initialized", controller.initializedComponents);
    }
    controller.initialized = true;
    // The second phase checks the thread again and requires an initialized store before it
    // prepares that store.
    final UploadController current = (UploadController)target;
    current.scheduler().checkOnWorkerThread();
    final UploadStore uploadStore = current.store;
    UploadController.requireInitialized(uploadStore);
    uploadStore.prepareStore();
    // A stored initTime of 0 means it was never set, so the current wall-clock time is saved once
    // and later runs keep it.
    if (current.state.initTime.get() == 0L) {
        final StoredLong initTime = current.state.initTime;
        ((CoreHelpers) current.clock()).getClass();
        initTime.set(System.currentTimeMillis());
    }
    // Runs only after the store is prepared and initTime is set.
    current.onInitialized();
    }
                break;
            case 7:
            {
    final MeasurementScope scope = ((AppMeasurementDynamiteService) target).a.measurementScope();
    final EventInterceptorAdapter interceptor = (EventInterceptorAdapter) payload;
    scope.checkOnWorkerThread();
    scope.checkInitialized();
    // Replacing one non-null interceptor with a different one fails with IllegalStateException.
    // Setting the same interceptor again is allowed, and so is passing null, which clears it.
    if (interceptor != null && interceptor != scope.eventInterceptor) {
        Preconditions.checkState(scope.eventInterceptor == null, "EventInterceptor already set.");
    }
    scope.eventInterceptor = interceptor;
    }
                break;
        }
    }
}
