/*
 * Provider that creates a new SuppliedValue on every get. Its one shared instance lives in a
 * nested holder class, which the JVM initializes on first access.
 */
package unnamed;

public final class ObjectSupplier implements ValueProvider
{
    @Override
    public final Object get()
    {
        return new SuppliedValue();
    }

    public static final class InstanceHolder
    {
        public static final ObjectSupplier INSTANCE = new ObjectSupplier();
    }
}
