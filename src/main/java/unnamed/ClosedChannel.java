/*
 * Marks a channel as closed and acts as the waiter handed to both senders and receivers. Every
 * resume attempt succeeds with the shared resume token, and the completion and close callbacks do
 * nothing. Offer and poll results are this closed marker itself, so callers can recognise it by
 * type and read its cause.
 */
package unnamed;

import kotlin.jvm.JvmField;

import kotlinx.coroutines.channels.ClosedSendChannelException;

public final class ClosedChannel<E>
extends ChannelElement
implements ReceiveWaiter<E>
{
    /**
     * Null when the channel was closed without a cause; getSendException substitutes a fresh
     * exception in that case.
     */
    @JvmField
    public final Throwable cause;
    
    public ClosedChannel(Throwable throwable) {
        this.cause = throwable;
    }
    
    @Override
    public final ChannelSymbol tryResume(Object object) {
        return ChannelSymbols.RESUME_TOKEN;
    }
    
    @Override
    public final Object getOfferResult() {
        return this;
    }
    
    @Override
    public final void completeSend(E object) {
    }
    
    @Override
    public final void completeReceive() {
    }
    
    @Override
    public final Object getPollResult() {
        return this;
    }
    
    @Override
    public final void resumeReceiveClosed(ClosedChannel<?> closedChannel) {
    }
    
    @Override
    public final String toString() {
        return TextBuilder.builderOf("Closed@").append(ParallelismLimits.getHexAddress(this)).append('[').append(this.cause).append(']').toString();
    }
    
    @Override
    public final ChannelSymbol tryResumeReceive() {
        return ChannelSymbols.RESUME_TOKEN;
    }
    
    /**
     * A close without a cause still yields an exception: a new ClosedSendChannelException is
     * built on each call.
     */
    public final Throwable getSendException() {
        Throwable throwable = this.cause;
        if (throwable == null) {
            throwable = new ClosedSendChannelException(null);
        }
        return throwable;
    }
}
