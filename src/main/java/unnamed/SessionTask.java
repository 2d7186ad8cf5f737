/*
 * Wraps a call to b.a with the stored owner and session id in a Callable that returns null, so the
 * call can be queued on an executor. Any exception from the call propagates out of call.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class SessionTask
implements Callable
{
    public final com.google.firebase.crashlytics.internal.common.b owner;
    public final String sessionId;
    
    public SessionTask(final com.google.firebase.crashlytics.internal.common.b owner, final String sessionId) {
        this.owner = owner;
        this.sessionId = sessionId;
    }
    
    @Override
    public final Object call() throws Exception {
        com.google.firebase.crashlytics.internal.common.b.a(this.owner, this.sessionId);
        return null;
    }
}
