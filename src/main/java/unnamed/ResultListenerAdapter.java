/*
 * Adapts a FailureHandler to the client's FailureListener interface, forwarding each failure
 * status to it unchanged.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class ResultListenerAdapter
implements BaseClient.FailureListener
{
    public final FailureHandler delegate;
    
    public ResultListenerAdapter(final FailureHandler delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public final void onFailure(@NonNull final ConnectionStatus status) {
        this.delegate.onFailure(status);
    }
}
