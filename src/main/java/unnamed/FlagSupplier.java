/*
 * Stateless singleton whose supply returns the value of a call chain into the measurement library;
 * the Constants.ENTRIES read does not feed the result.
 */
package unnamed;

import java.util.List;

public final class FlagSupplier
implements ValueSupplier
{
    public static final FlagSupplier INSTANCE;
    
    @Override
    public final Object supply() {
        final List entries = Constants.ENTRIES;
        return com.google.android.gms.internal.measurement.v.b.zza().a();
    }
    
    static {
        INSTANCE = new FlagSupplier();
    }
}
