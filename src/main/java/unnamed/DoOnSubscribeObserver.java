/*
 * Sits between an upstream source and a downstream observer, running a callback when the
 * subscription arrives and an action when it is disposed. The upstream field doubles as a terminal
 * flag. dispose, onComplete and onError swap in DISPOSED, so each of those paths acts at most
 * once. Errors that arrive after that go to ErrorReporter instead of downstream.
 */
package unnamed;


public final class DoOnSubscribeObserver<T>
implements EventObserver<T>, DisposableResource
{
    public final EventObserver<? super T> downstream;
    public final ValueConsumer<? super DisposableResource> onSubscribeAction;
    public final ThrowingAction onDisposeAction;
    /**
     * Null until onSubscribe accepts a subscription, and DISPOSED once terminated or disposed.
     */
    public DisposableResource upstream;
    
    public DoOnSubscribeObserver(final EventObserver<? super T> downstream, final ValueConsumer<? super DisposableResource> onSubscribeAction, final ThrowingAction onDisposeAction) {
        this.downstream = downstream;
        this.onSubscribeAction = onSubscribeAction;
        this.onDisposeAction = onDisposeAction;
    }
    
    @Override
    public final void dispose() {
        final DisposableResource upstream = this.upstream;
        final DisposableHelper disposed = DisposableHelper.DISPOSED;
        if (upstream != disposed) {
            // Set before the action runs, so a dispose call re-entering from inside the action
            // sees DISPOSED and does nothing.
            this.upstream = disposed;
            try {
                this.onDisposeAction.run();
            }
            catch (Throwable t) {
                ParallelismLimits.throwIfFatal(t);
                ErrorReporter.report(t);
            }
            // Reached even when the action threw, because that failure is only reported, so the
            // upstream is always released.
            upstream.dispose();
        }
    }
    
    @Override
    public final void onComplete() {
        final DisposableResource upstream = this.upstream;
        final DisposableHelper disposed = DisposableHelper.DISPOSED;
        if (upstream != disposed) {
            this.upstream = disposed;
            this.downstream.onComplete();
        }
    }
    
    @Override
    public final void onError(final Throwable t) {
        final DisposableResource upstream = this.upstream;
        final DisposableHelper disposed = DisposableHelper.DISPOSED;
        if (upstream != disposed) {
            this.upstream = disposed;
            this.downstream.onError(t);
        }
        else {
            ErrorReporter.report(t);
        }
    }
    
    @Override
    public final void onNext(final T o) {
        // Values pass straight through without checking whether this observer is already disposed.
        this.downstream.onNext(o);
    }
    
    @Override
    public final void onSubscribe(final DisposableResource disposable) {
        try {
            this.onSubscribeAction.accept(disposable);
        }
        catch (Throwable t) {
            // When the callback fails, the new upstream is disposed at once and the error goes to
            // the downstream through EmptyDisposable.error; this observer is never handed
            // downstream.
            ParallelismLimits.throwIfFatal(t);
            disposable.dispose();
            this.upstream = DisposableHelper.DISPOSED;
            EmptyDisposable.error(t, this.downstream);
            return;
        }
        // Only when validate accepts the disposable is it stored and this observer forwarded, so
        // downstream dispose calls run through dispose above.
        if (DisposableHelper.validate(this.upstream, disposable)) {
            this.upstream = disposable;
            this.downstream.onSubscribe((DisposableResource)this);
        }
    }
}
