/*
 * Wraps a call to CrashReporter.runWithSettings, with a fixed owner and settings, as a Callable.
 * call returns whatever that method returns and lets its exceptions propagate.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ConfigCallable implements Callable
{
    public final CrashReporter owner;

    public final SettingsSupplier settings;

    public ConfigCallable(CrashReporter owner, com.google.firebase.crashlytics.internal.settings.a settings)
    {
        this.owner = owner;
        this.settings = settings;
    }

    @Override
    public Object call() throws Exception
    {
        return CrashReporter.runWithSettings(owner, settings);
    }
}
