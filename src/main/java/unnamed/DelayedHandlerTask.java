/*
 * Runs a task once after a delay, on a handler bound to the app's main looper. That handler is
 * shared by all instances and created lazily. schedule always cancels any pending post first,
 * records when it was scheduled and logs an error if the handler refuses the post. cancel resets
 * that time to 0.
 */
package unnamed;

import android.os.Handler;

public abstract class DelayedHandlerTask
{
    /**
     * Built with double-checked locking; volatile so other threads see a fully built handler.
     */
    public static volatile LooperHandler handler;
    public final AppComponent component;
    public volatile long lastScheduledTime;
    public final TaskRunnable runnable;
    
    public DelayedHandlerTask(final AppComponent component) {
        Preconditions.checkNotNull(component);
        this.component = component;
        this.runnable = new TaskRunnable(1, this, component);
    }
    
    public final void cancel() {
        this.lastScheduledTime = 0L;
        this.getHandler().removeCallbacks((Runnable)this.runnable);
    }
    
    public abstract void run();
    
    public final void schedule(final long n) {
        this.cancel();
        // A negative delay leaves the task cancelled with nothing posted and lastScheduledTime at
        // 0.
        if (n >= 0L) {
            ((CoreHelpers)this.component.getClock()).getClass();
            this.lastScheduledTime = System.currentTimeMillis();
            if (!this.getHandler().postDelayed((Runnable)this.runnable, n)) {
                this.component.getLogger().error.log(n, "Failed to schedule delayed post. time");
            }
        }
    }
    
    public final Handler getHandler() {
        if (DelayedHandlerTask.handler != null) {
            return DelayedHandlerTask.handler;
        }
        synchronized (DelayedHandlerTask.class) {
            if (DelayedHandlerTask.handler == null) {
                DelayedHandlerTask.handler = new LooperHandler(this.component.getContext().getMainLooper());
            }
            return DelayedHandlerTask.handler;
        }
    }
}
