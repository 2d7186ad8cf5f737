/*
 * Turns a StreamSource into a blocking Iterable. Each iterator() call subscribes a fresh
 * BlockingIterator to the materialized stream, which delivers Signal objects to onNext. onNext
 * stores the signal in a one-slot AtomicReference and releases a semaphore. hasNext waits on that
 * semaphore, takes the stored signal, and rethrows it if it is an error. next returns the item and
 * clears current so that the next call waits again.
 */
package unnamed;

import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.NotificationLite;
import unnamed.rx.Signal;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Wraps a source and provides an Iterable that blocks until the source's
 * items become available.
 *
 * @param <T> the value type
 */
public final class BlockingIterable<T> implements Iterable<T> {

    public final StreamSource<T> source;

    /**
     * Constructs an instance to iterate over the given source.
     *
     * @param source the source sequence
     */
    public BlockingIterable(StreamSource<T> source) {
        this.source = source;
    }

    @Override
    public Iterator<T> iterator() {
        BlockingIterator<T> bo = new BlockingIterator<T>();
        // The subscription starts before the iterator is returned, so signals may already be
        // waiting when the caller first calls hasNext.
        ReactiveStream.wrap(source).materialize().subscribe(bo);
        return bo;
    }

    /**
     * An Iterator that blocks until the next materialized {@link Signal} arrives.
     *
     * @param <T> the value type
     */
    public static final class BlockingIterator<T> extends CancellableObserver implements Iterator<T> {

        public final Semaphore ready;
        /**
         * One-slot handoff between the producer thread that calls onNext and the consumer thread
         * that calls hasNext.
         */
        public final AtomicReference<Signal<T>> pending;
        /**
         * Signal currently being consumed; null means hasNext must block for a new one.
         */
        public Signal<T> current;

        public BlockingIterator() {
            this.ready = new Semaphore(0);
            this.pending = new AtomicReference<Signal<T>>();
        }

        @Override
        public void onNext(Object t) {
            Signal signal = (Signal) t;
            // Releases only when the slot goes from empty to full, so each stored signal is
            // matched by one permit.
            if (pending.getAndSet(signal) == null) {
                ready.release();
            }
        }

        @Override
        public void onError(Throwable t) {
            // Errors normally reach the iterator as signals through onNext; this path hands the
            // throwable to PluginHooks.onError instead.
            PluginHooks.onError(t);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public boolean hasNext() {
            // A stored error, including one recorded after an interrupt, is rethrown on every
            // later call.
            if (current != null && NotificationLite.isError(current.value)) {
                throw ExceptionHelper.wrapOrThrow(current.getError());
            }
            if (current == null) {
                try {
                    // Blocks until onNext has stored a signal.
                    ready.acquire();
                } catch (InterruptedException ex) {
                    // On interrupt the subscription is disposed and an error signal is kept as
                    // current, so later calls fail at once instead of blocking.
                    dispose();
                    current = Signal.ofError(ex);
                    throw ExceptionHelper.wrapOrThrow(ex);
                }
                Signal<T> n = pending.getAndSet(null);
                current = n;
                if (NotificationLite.isError(n.value)) {
                    throw ExceptionHelper.wrapOrThrow(n.getError());
                }
            }
            // Returns true for an item. A completion signal stays in current and returns false, so
            // later calls also return false without blocking.
            return current.isOnNext();
        }

        @Override
        public T next() {
            if (hasNext()) {
                Signal<T> n = current;
                // Clearing current makes the next hasNext wait for a new signal.
                current = null;
                Object v = n.value;
                // Returns the item value; a null value yields null.
                Object o = v != null && !NotificationLite.isError(v) ? n.value : null;
                return (T) o;
            }
            throw new NoSuchElementException();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Read-only iterator.");
        }
    }
}
