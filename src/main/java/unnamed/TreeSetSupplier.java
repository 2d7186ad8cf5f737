/*
 * Stateless singleton with two roles. createMap returns a new empty TreeSet on each call, and
 * supply returns the value of a measurement library call chain.
 */
package unnamed;

import java.util.List;
import java.util.TreeSet;

public final class TreeSetSupplier
implements ObjectFactory, ValueSupplier
{
    public static final TreeSetSupplier INSTANCE;
    
    @Override
    public Object createMap() { return new TreeSet(); }
    
    @Override
    public Object supply() {
        final List entries = Constants.ENTRIES;
        return com.google.android.gms.internal.measurement.l.b.zza().f();
    }
    
    static {
        INSTANCE = new TreeSetSupplier();
    }
}
