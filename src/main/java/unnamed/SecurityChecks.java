/*
 * Builds the full set of device and app security checks from one context, environment, logger and
 * configuration, and hands them out as a list through getChecks. All checks but one share the same
 * broadcast reporter, and most also take the logger. The constructor creates each check once.
 * Every field except rootDetector holds a non-null check afterwards. rootDetector exists only when
 * the system returns a KeyguardManager.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

public final class SecurityChecks
{
    public final SignatureChecker signatureChecker;
    public final DebugChecker debugChecker;
    public final SecurityCheck emulatorChecker;
    public final SecurityCheckRunner appChecker;
    public final RunnerConfig hookChecker;
    public final InstallerCheck installerChecker;
    public final TamperCheck tamperChecker;
    public final DeviceKeyChecker storageChecker;
    /**
     * The only check that can stay null after construction; its null is carried into the list from
     * getChecks.
     */
    public DeviceLockCheck rootDetector = null;
    public final NetworkCheck networkChecker;
    /**
     * Starts null but is assigned unconditionally in the constructor.
     */
    public com.zallador.talsec.security.ThreatCheckRunner talsecChecker = null;
    public final ScreenCheck screenChecker;
    public final KeyguardCheck keyguardChecker;
    public final LocationCheck locationChecker;

    public SecurityChecks(Context context,
                          RunnerEnvironment device,
                          NativeCheckRunner logger,
                          com.zallador.talsec.security.ScanConfig secConfig,
                          com.zallador.talsec_security.security.runner.ScanModule scanModule,
                          com.zallador.talsec_security.security.runner.BroadcastReporter broadcastReporter)
    {

        // Stays null when getSystemService returns no KeyguardManager, and that decides below
        // whether the device-lock check is created.
        KeyguardWrapper deviceUnlocker = null;

        KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
        if (keyguardManager != null)
        {
            deviceUnlocker = new KeyguardWrapper(keyguardManager);
        }

        // The APK file source is passed only to the tamper check.
        ApkFileSource apkFileDAO = new ApkFileSource(context);
        tamperChecker = new TamperCheck(logger, device, broadcastReporter, apkFileDAO);
        debugChecker = new DebugChecker(logger, device, broadcastReporter);
        emulatorChecker = new SecurityCheck(logger, device, broadcastReporter);
        hookChecker = new RunnerConfig(logger, device, broadcastReporter);
        // The signature and installer checks both read secConfig.keyProvider.
        signatureChecker = new SignatureChecker(logger, device, broadcastReporter, secConfig.keyProvider, scanModule);
        installerChecker = new InstallerCheck(logger, device, broadcastReporter, secConfig.keyProvider);
        // Receives only the logger; it gets no environment or reporter.
        appChecker = new SecurityCheckRunner(logger);
        // The storage check alone receives secConfig.reporter.
        storageChecker = new DeviceKeyChecker(logger, broadcastReporter, context, secConfig.reporter);
        // Built from the context, without the logger that most other checks receive.
        talsecChecker = new com.zallador.talsec.security.ThreatCheckRunner(context, device, broadcastReporter);
        screenChecker = new ScreenCheck(logger, broadcastReporter);

        // Without a keyguard wrapper, rootDetector keeps its null initializer.
        if (deviceUnlocker != null)
        {
            rootDetector = new DeviceLockCheck(deviceUnlocker, device, broadcastReporter);
        }
        networkChecker = new NetworkCheck(logger, broadcastReporter);
        keyguardChecker = new KeyguardCheck(logger, broadcastReporter);
        locationChecker = new LocationCheck(logger, broadcastReporter);
    }

    /**
     * Returns a new ArrayList on each call, so callers may add or remove entries without affecting
     * one another. The list has a fixed order that differs from construction order, and
     * rootDetector appears as null when no KeyguardManager was found.
     */
    public ArrayList<ScanPlugin> getChecks()
    {
        return new ArrayList<>(
                Arrays.asList(new ScanPlugin[]{
                        signatureChecker,
                        debugChecker,
                        installerChecker,
                        emulatorChecker,
                        tamperChecker,
                        hookChecker,
                        screenChecker,
                        talsecChecker,
                        rootDetector,
                        storageChecker,
                        appChecker,
                        networkChecker,
                        keyguardChecker,
                        locationChecker
                })
        );
    }
}
