package unnamed;

import java.util.List;

/**
 * Shared stateless supplier; every supply() call fetches the value again.
 */
public final class ListSupplier
implements ValueSupplier
{
    public static final ListSupplier INSTANCE;
    
    @Override
    public final Object supply() {
        final List entries = Constants.ENTRIES;
        return com.google.android.gms.internal.measurement.o.b.zza().b();
    }
    
    static {
        INSTANCE = new ListSupplier();
    }
}
