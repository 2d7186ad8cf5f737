/*
 * Coroutine dispatcher singleton that hands each runnable to the default scheduler with the
 * default task context. dispatch and dispatchYield differ only in the final flag passed to the
 * scheduler, which is true for yields. The coroutine context argument is ignored.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ScheduledDispatcher
extends CoroutineDispatcher
{
    public static final ScheduledDispatcher INSTANCE = new ScheduledDispatcher();
    
    @Override
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        SchedulerWrapper wrapper = DispatcherDefaults.DEFAULT_SCHEDULER;
        TaskContext taskContext = TaskContexts.DEFAULT;
        wrapper.scheduler.dispatch(runnable, taskContext, false);
    }
    
    @Override
    public final void dispatchYield(CoroutineContext coroutineContext, Runnable runnable) {
        SchedulerWrapper wrapper = DispatcherDefaults.DEFAULT_SCHEDULER;
        TaskContext taskContext = TaskContexts.DEFAULT;
        wrapper.scheduler.dispatch(runnable, taskContext, true);
    }
}
