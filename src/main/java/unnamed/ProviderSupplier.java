package unnamed;

import java.util.List;

/**
 * Shared stateless supplier; every supply() call fetches the value again.
 */
public final class ProviderSupplier
implements ValueSupplier
{
    public static final ProviderSupplier INSTANCE;
    
    @Override
    public final Object supply() {
        final List entries = Constants.ENTRIES;
        return com.google.android.gms.internal.measurement.l.b.zza().p();
    }
    
    static {
        INSTANCE = new ProviderSupplier();
    }
}
