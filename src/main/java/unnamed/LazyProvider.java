/*
 * Wraps a Provider so that its get runs at most once, and every later call returns the cached
 * result. It uses double-checked locking on volatile fields.
 */
package unnamed;

import javax.inject.Provider;

public final class LazyProvider<T>
implements Provider<T>
{
    /**
     * Private sentinel meaning not yet computed, so a provider that returns null is still cached
     * and not called again.
     */
    public static final Object UNINITIALIZED;
    public volatile Provider<T> provider;
    public volatile Object value;
    
    public LazyProvider(final Provider<T> provider) {
        this.value = LazyProvider.UNINITIALIZED;
        this.provider = provider;
    }
    
    @Override
    public final T get() {
        Object value = this.value;
        final Object uninitialized = LazyProvider.UNINITIALIZED;
        if (value == uninitialized) {
            synchronized (this) {
                value = this.value;
                if (value == uninitialized) {
                    this.value = (value = this.provider.get());
                    // Cleared after the first use so the wrapped provider can be garbage
                    // collected.
                    this.provider = null;
                }
            }
        }
        return (T)value;
    }
    
    static {
        UNINITIALIZED = new Object();
    }
}
