/*
 * Sets DEBUG_MODE to 0 when the class loads. The same static block also computes two class names
 * into local variables.
 */
package unnamed;

public final class StackTraceSupport
{
    public static final int DEBUG_MODE;

    static
    {
        DEBUG_MODE = 0;
        // class names are resolved at runtime, with fixed names as fallback
        String baseContinuationImplClassName;
        try
        {
            // Class.forName loads and initializes the named class; a ClassNotFoundException or a
            // linkage error lands in the Throwable catch.
            baseContinuationImplClassName = Class.forName("kotlin.coroutines.jvm.internal.BaseContinuationImpl")
                    .getCanonicalName();
        }
        catch (Throwable e)
        {
            baseContinuationImplClassName = "kotlin.coroutines.jvm.internal.BaseContinuationImpl";
        }
        String stackTraceRecoveryClassName;
        try
        {
            // getCanonicalName returns null only for local, anonymous or hidden classes, not for a
            // top-level class like this one.
            stackTraceRecoveryClassName = StackTraceSupport.class.getCanonicalName();
        }
        catch (Throwable e)
        {
            stackTraceRecoveryClassName = "kotlinx.coroutines.internal.StackTraceRecoveryKt";
        }
    }
}
