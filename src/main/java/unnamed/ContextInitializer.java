package unnamed;

import android.content.Context;

/**
 * A ContextStep whose initialize can never complete normally.
 */
public final class ContextInitializer extends ContextStep
{
    @Override
    public void initialize(Context context)
    {
        // always fails with a NullPointerException
        throw null;
    }
}
