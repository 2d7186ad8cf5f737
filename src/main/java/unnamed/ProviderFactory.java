/*
 * Builds a new DeliveryScheduler on every get. It takes one instance from each of five injected
 * providers and passes them in constructor order: executor, backend lookup, work scheduler, event
 * recorder and sync guard. Nothing is cached here, so whether instances are shared depends on what
 * the providers return.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ProviderFactory implements ComponentFactory {
    public final InstanceProvider<Executor> executorProvider;
    public final InstanceProvider<BackendLookup> firstProvider;
    public final InstanceProvider<WorkScheduler> secondProvider;
    public final InstanceProvider<EventRecorder> thirdProvider;
    public final InstanceProvider<SyncGuard> fourthProvider;

    /**
     * Only the third parameter is typed; the casts in get assume that each raw provider yields the
     * matching type, and a wrong type fails there with a ClassCastException.
     */
    public ProviderFactory(final InstanceProvider executorProvider, final InstanceProvider firstProvider, final WorkSchedulerProvider secondProvider, final InstanceProvider thirdProvider, final InstanceProvider fourthProvider) {
        this.executorProvider = executorProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    @Override
    public final Object get() {
        return new DeliveryScheduler((Executor) this.executorProvider.get(), (BackendLookup) this.firstProvider.get(), (WorkScheduler) this.secondProvider.get(), (EventRecorder) this.thirdProvider.get(), (SyncGuard) this.fourthProvider.get());
    }
}
