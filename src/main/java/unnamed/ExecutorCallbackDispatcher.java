/*
 * Forwards each task event to an executor, wrapped in a ListenerRunnable built from this
 * dispatcher and the task, so the work runs on the executor's thread. The runnable receives this
 * dispatcher, which gives it access to the continuation and sink fields.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public final class ExecutorCallbackDispatcher
implements TaskListener
{
    public final Executor executor;
    public final TaskContinuation logger;
    public final TaskCompletionSink consumer;
    
    public ExecutorCallbackDispatcher(@NonNull final Executor executor, @NonNull final TaskContinuation logger, @NonNull final TaskCompletionSink consumer) {
        this.executor = executor;
        this.logger = logger;
        this.consumer = consumer;
    }
    
    @Override
    public final void onEvent(@NonNull final PendingTask task) {
        this.executor.execute((Runnable)new ListenerRunnable(this, task, 0));
    }
}
