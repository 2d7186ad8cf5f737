/*
 * A scan runner that is always disabled: isEnabled returns false and start does nothing. The
 * constructor passes the native check runner to the superclass. Its getClass call on the module's
 * monitor fails with a NullPointerException if that monitor is null.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;

public final class SecurityCheckRunner
extends com.zallador.talsec_security.security.runner.AbstractScanRunner
{
    static {
        ErrorLogger.register("64D37BEB7C0B17", "6ACE772DBAA25592940BC3E6332487B2825532903FA78F114A43B2E7B9526DC100B64B0AEA25");
    }
    
    public SecurityCheckRunner(NativeCheckRunner nativeCheckRunner) {
        super(nativeCheckRunner);
        new HashSet();
        new ArrayList();
        ((com.zallador.talsec_security.security.runner.ScanModule) nativeCheckRunner.checkRunner).monitor.getClass();
    }
    
    @Override
    public final void start(Context context) {
    }
    
    @Override
    public final boolean isEnabled() {
        return false;
    }
}
