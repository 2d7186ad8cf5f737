/*
 * Runs a task repeatedly by resubmitting itself to an executor after each run. The latest pending
 * Future is kept in firstFuture, and a Future supplied from outside is kept in periodicFuture.
 * dispose swaps DONE into both references and cancels whatever they held. Any later attempt to
 * store a Future finds DONE and cancels the new Future instead, so disposal wins races with
 * rescheduling. A cancel interrupts only when it comes from a thread other than the one running
 * the task.
 */
package unnamed;

import io.reactivex.internal.functions.Functions;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;

public final class PeriodicTask
implements Callable, DisposableResource
{
    /**
     * Shared sentinel meaning disposed; it is only compared by identity and never run.
     */
    public static final FutureTask<Void> DONE;
    public final Runnable task;
    public final AtomicReference<Future<?>> firstFuture;
    public final AtomicReference<Future<?>> periodicFuture;
    public final ExecutorService executor;
    /**
     * The thread currently inside call, or null once a run ends, so a cancel issued from within
     * the task does not interrupt its own thread.
     */
    public Thread runner;
    
    public PeriodicTask(final Runnable task, final ScheduledExecutorService executor) {
        this.task = task;
        this.periodicFuture = new AtomicReference<>();
        this.firstFuture = new AtomicReference<>();
        this.executor = (ExecutorService)executor;
    }
    
    public final void setPeriodicFuture(final Future<?> future) {
        while (true) {
            final Future<?> future2 = this.periodicFuture.get();
            final FutureTask<Void> done = PeriodicTask.DONE;
            if (future2 == done) {
                // Already disposed, so the incoming future is cancelled instead of stored.
                future.cancel(this.runner != Thread.currentThread());
                return;
            }
            final AtomicReference<Future<?>> periodicFuture = this.periodicFuture;
            boolean compareAndSet = false;
            while (true) {
                // Retries the swap while the reference still holds future2; if another thread
                // changed it, the outer loop reads it again and rechecks for DONE.
                if (periodicFuture.compareAndSet(future2, future)) {
                    compareAndSet = true;
                }
                else if (periodicFuture.get() == future2) {
                    continue;
                }
                break;
            }
            if (compareAndSet) {
                return;
            }
        }
    }
    
    @Override
    public final Object call() throws Exception {
        this.runner = Thread.currentThread();
        try {
            this.task.run();
            // submit has no delay, so the next run is queued as soon as this one ends, before it
            // is published in firstFuture.
            final Future<?> submit = this.executor.submit((Callable<Object>)this);
            boolean b;
            do {
                final Future<?> future = this.firstFuture.get();
                final FutureTask<Void> done = PeriodicTask.DONE;
                b = false;
                if (future == done) {
                    // dispose happened while this run was in progress, so the run just queued is
                    // cancelled and the repetition stops.
                    submit.cancel(this.runner != Thread.currentThread());
                    break;
                }
                final AtomicReference<Future<?>> atomicReference = this.firstFuture;
                do {
                    if (atomicReference.compareAndSet(future, submit)) {
                        b = true;
                        break;
                    }
                } while (atomicReference.get() == future);
            } while (!b);
            this.runner = null;
            return null;
        }
        catch (Throwable t) {
            // A task that throws is reported and not resubmitted, which ends the repetition.
            this.runner = null;
            ErrorReporter.report(t);
        }
        return null;
    }
    
    @Override
    public final void dispose() {
        final AtomicReference<Future<?>> periodicFuture = this.periodicFuture;
        final FutureTask<Void> done = PeriodicTask.DONE;
        final Future<?> andSet = periodicFuture.getAndSet(done);
        // Null means nothing was stored yet, and DONE means already disposed, so a second dispose
        // cancels nothing.
        if (andSet != null && andSet != done) {
            andSet.cancel(this.runner != Thread.currentThread());
        }
        final Future<?> andSet2 = this.firstFuture.getAndSet(done);
        if (andSet2 != null && andSet2 != done) {
            andSet2.cancel(this.runner != Thread.currentThread());
        }
    }
    
    static {
        DONE = new FutureTask<>(Functions.EMPTY_RUNNABLE, null);
    }
}
