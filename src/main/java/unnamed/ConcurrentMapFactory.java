/*
 * Shared singleton with two roles: construct returns a new empty ConcurrentSkipListMap on each
 * call, and supply returns a value read from the measurement library.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

public final class ConcurrentMapFactory implements InstanceFactory, ValueSupplier
{
    public static final ConcurrentMapFactory INSTANCE = new ConcurrentMapFactory();

    @Override
    public Object construct()
    {
        // ConcurrentSkipListMap keeps its keys sorted and rejects null keys and values.
        return new ConcurrentSkipListMap();
    }

    @Override
    public Object supply()
    {
        // reading the registry makes sure it is loaded first
        List flags = FlagRegistry.flags;
        return com.google.android.gms.internal.measurement.l.b.zza().z();
    }
}
