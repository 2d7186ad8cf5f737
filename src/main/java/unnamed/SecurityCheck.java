/*
 * Runs a non-blocking check whose outcome is recorded under CheckType.HOOK. performChecks runs a
 * series of probes: two installed packages, Natives.a.k(), a method loaded from a dex file on the
 * device, frames in the current stack, and paths read from a per-process file. Each hit adds an
 * entry through addPrimaryEntry and sets a byte-array marker to DETECTED. runCheck runs a
 * SecurityCheckTask through AbstractScanRunner.timedRun, then records and stores the result and
 * reports through the BroadcastReporter callback. Markers are compared by reference, so only
 * identity with the DETECTED array counts, never its bytes.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zallador.talsec.security.CheckRegistry;
import com.zallador.talsec.security.CheckResults;
import com.zallador.talsec_security.security.api.Natives;
import com.zallador.talsec_security.security.runner.AbstractScanRunner;
import com.zallador.talsec_security.security.runner.BroadcastReporter;

import dalvik.system.DexClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

public final class SecurityCheck extends BaseCheck {

    /**
     * Repeating key for decode, applied to every byte array here except the two markers.
     */
    public static final byte[] XOR_KEY;

    /**
     * Hit marker. Every test uses == against this exact array object.
     */
    public static final byte[] DETECTED;

    /**
     * No-hit marker. It must stay a different object from DETECTED, because the checks tell the
     * two apart only by reference.
     */
    public static final byte[] CLEAN;

    public static final byte[] FIRST_PACKAGE;

    public static final byte[] SECOND_PACKAGE;

    public static final byte[] STACK_CLASS;

    public static final byte[] HOOK_CLASS;

    public static final byte[] HOOK_METHOD;

    public static final byte[] FRAMEWORK_CLASS;

    public static final byte[] FRAMEWORK_METHOD;

    public static final byte[] FRAMEWORK_METHOD_ALT;

    public static final byte[] LIBRARY_MARKER;

    static {
        CoreHelpers.xorDecode(CoreHelpers.hexToBytes(""));
        CoreHelpers.xorDecode(CoreHelpers.hexToBytes(""));
        CoreHelpers.xorDecode(CoreHelpers.hexToBytes(""));
        CoreHelpers.xorDecode(CoreHelpers.hexToBytes(""));
        CoreHelpers.xorDecode(CoreHelpers.hexToBytes(""));
        CoreHelpers.xorDecode(CoreHelpers.hexToBytes(""));
        CoreHelpers.xorDecode(CoreHelpers.hexToBytes(""));
        CoreHelpers.xorDecode(CoreHelpers.hexToBytes(""));
        XOR_KEY = new byte[]{};
        DETECTED = new byte[]{};
        CLEAN = new byte[]{};
        FIRST_PACKAGE = new byte[]{};
        SECOND_PACKAGE = new byte[]{};
        STACK_CLASS = new byte[]{};
        HOOK_CLASS = new byte[]{};
        HOOK_METHOD = new byte[]{};
        FRAMEWORK_CLASS = new byte[]{};
        FRAMEWORK_METHOD = new byte[]{};
        FRAMEWORK_METHOD_ALT = new byte[]{};
        LIBRARY_MARKER = new byte[]{};
    }

    public SecurityCheck(NativeCheckRunner event, RunnerEnvironment storage, BroadcastReporter checkCallback) {
        super(event, storage, checkCallback);
    }

    /**
     * The first flag of the result is false if the package, native or dex probe hit. The second is
     * false if the stack or mapped-path probe hit, and the third is always true. Every probe runs
     * even after an earlier hit, so all matching entries are added.
     */
    public static CheckResult performChecks(SecurityCheck check, Context ctx) {
        byte[] markerFalse = CLEAN;
        PackageManager pm = ctx.getPackageManager();
        ArrayList<String> packageNames = new ArrayList<>(2);
        // The order matters because the index chooses which message text the entry at the next
        // step gets.
        packageNames.add(check.decode(FIRST_PACKAGE));
        packageNames.add(check.decode(SECOND_PACKAGE));
        byte[] packageMarker = markerFalse;
        boolean pending = true;
        for (int index = 0; index < packageNames.size(); index++) {
            // A package that is not installed makes getApplicationInfo throw
            // NameNotFoundException, which is swallowed so the loop moves on to the next name.
            try {
                ApplicationInfo info;
                // The ApplicationInfoFlags overload exists from API 33; older levels use the
                // int-flags form.
                if (Build.VERSION.SDK_INT >= 33) {
                    info = pm.getApplicationInfo(packageNames.get(index), PackageManager.ApplicationInfoFlags.of(0L));
                } else {
                    info = pm.getApplicationInfo(packageNames.get(index), 0);
                }
                if (info != null) {
                    check.addPrimaryEntry(CoreHelpers.decode(""), CoreHelpers.decode(index == 0 ? "" : "") + CoreHelpers.decode(""));
                    pending = false;
                }
                // The loop exits only through the break, which sets packageMarker to DETECTED and
                // flips pending. With pending false, the break also needs a positive draw from
                // Random, so the loop repeats until it gets one.
                while (info != null && packageNames.contains(info.packageName)) {
                    if ((new Random().nextInt(CLEAN.length) > 0 && !pending) || pending) {
                        packageMarker = DETECTED;
                        pending = !pending;
                        break;
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        // This is true only if packageMarker was reassigned to the DETECTED object, because it
        // started as the same reference as markerFalse.
        boolean packageFound = markerFalse != packageMarker;
        boolean nativeDetected;
        if (Natives.a.k()) {
            check.addPrimaryEntry(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")), CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")));
            nativeDetected = true;
        } else {
            nativeDetected = false;
        }
        // Non-short-circuit | makes no difference here, because both operands are already
        // computed.
        boolean firstGroup = nativeDetected | packageFound;
        byte[] dexMarker = CLEAN;
        BufferedReader reader = null;
        // Loads a class from a dex file on the device, if present, and queries it
        try {
            File file = new File(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")));
            if (file.exists()) {
                // getDir supplies an app-private directory, created if absent, for the loader's
                // optimized output. The parent loader is the system loader, not the app's.
                File dir = ctx.getDir(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")), 0);
                Method method = new DexClassLoader(file.getPath(), dir.getPath(), null,
                        ClassLoader.getSystemClassLoader()).loadClass(check.decode(FRAMEWORK_CLASS))
                        .getDeclaredMethod(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")));
                // invoke(null) works only on a static method. An instance method makes the call
                // throw, and the catch then leaves dexMarker CLEAN.
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                // The method is invoked twice. If the second call returns null, toString throws
                // before addPrimaryEntry runs, so neither the entry nor DETECTED is set.
                if (method.invoke(null) != null) {
                    check.addPrimaryEntry(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")),
                            CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")) + method.invoke(null).toString());
                    dexMarker = DETECTED;
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing class or method, is swallowed and counts as no hit.
            CoreHelpers.xorDecode(CoreHelpers.hexToBytes(""));
            if (e.getMessage() != null) {
                e.getMessage();
            }
        }
        // == binds tighter than |, so this reads firstGroup | (dexMarker == DETECTED).
        boolean hooked = firstGroup | dexMarker == DETECTED;
        byte[] stackMarker = CLEAN;
        // Deliberately fails to inspect the current call stack
        try {
            byte value = stackMarker[DETECTED.length + 1 - stackMarker.length * DETECTED.length];
            stackMarker = new byte[]{value, value, value};
        } catch (Exception e) {
            // Because of the short-circuit &&, hits counts only STACK_CLASS frames. The entry
            // fires just at the second one: with three such frames, only the middle one adds an
            // entry.
            int hits = 0;
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                if (stackTraceElement.getClassName().equals(check.decode(STACK_CLASS)) && ++hits == 2) {
                    check.addPrimaryEntry(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")), CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")));
                    stackMarker = DETECTED;
                }
                // The four tests are separate ifs, so one frame can match more than one and add
                // several entries.
                if (stackTraceElement.getClassName().equals(check.decode(HOOK_CLASS)) && stackTraceElement.getMethodName().equals(check.decode(HOOK_METHOD))) {
                    check.addPrimaryEntry(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")), CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")));
                    stackMarker = DETECTED;
                }
                if (stackTraceElement.getClassName().equals(check.decode(FRAMEWORK_CLASS)) && stackTraceElement.getMethodName().equals(check.decode(FRAMEWORK_METHOD))) {
                    check.addPrimaryEntry(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")), CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")));
                    stackMarker = DETECTED;
                }
                if (stackTraceElement.getClassName().equals(check.decode(FRAMEWORK_CLASS)) && stackTraceElement.getMethodName().equals(check.decode(FRAMEWORK_METHOD_ALT))) {
                    check.addPrimaryEntry(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")), CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")));
                    stackMarker = DETECTED;
                }
            }
        }
        // CLEAN and DETECTED are separate arrays from the static block, so CLEAN == DETECTED is
        // false and stackHooked just mirrors stackMarker.
        boolean stackHooked = (CLEAN == DETECTED) | stackMarker == DETECTED;
        byte[] mapsMarker;
        // Collects the paths of matching mapped files of this process
        try {
            // The path is a decoded prefix, this process's pid and a decoded suffix, so each
            // process reads its own file.
            String path = CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")) + android.os.Process.myPid()
                    + CoreHelpers.xorDecode(CoreHelpers.hexToBytes(""));
            reader = new BufferedReader(new FileReader(path));
            HashSet<String> hashSet = new HashSet<>();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // Only lines ending in one of two decoded suffixes are kept.
                if (line.endsWith(CoreHelpers.xorDecode(CoreHelpers.hexToBytes(""))) || line.endsWith(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")))) {
                    // This keeps the text after the last space. With no space, lastIndexOf gives
                    // -1 and the whole line is kept. The HashSet keeps one copy of each repeated
                    // path, so findMatches reports it once.
                    hashSet.add(line.substring(line.lastIndexOf(' ') + 1));
                }
            }
            mapsMarker = check.findMatches(hashSet);
        } catch (Exception e2) {
            CoreHelpers.xorDecode(CoreHelpers.hexToBytes(""));
            if (e2.getMessage() != null) {
                e2.getMessage();
            }
            // An unreadable or missing file counts as no hit rather than a detection.
            mapsMarker = CLEAN;
        } finally {
            // reader stays null if opening failed, which closeQuietly tolerates.
            closeQuietly(reader);
        }
        boolean mapsHooked = mapsMarker == DETECTED;
        return new CheckResult(!hooked, !(stackHooked | mapsHooked), true);
    }

    /**
     * IOException on close is swallowed, so cleanup in the finally block of performChecks never
     * throws out of it.
     */
    public static void closeQuietly(BufferedReader bufferedReader) {
        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                CoreHelpers.xorDecode(CoreHelpers.hexToBytes(""));
                if (e.getMessage() != null) {
                    e.getMessage();
                }
            }
        }
    }

    @Override
    public final void execute(Context appContext) {
        // All work is delegated to runCheck.
        runCheck(appContext);
    }

    @Override
    public final boolean isBlocking() {
        return false;
    }

    /**
     * Each input byte is XORed with key[index % key.length], and the result is read as UTF-8. For
     * example, with a 3-byte key the byte at index 4 uses key[1].
     */
    public final String decode(byte[] bArr) {
        byte[] bArr2 = new byte[bArr.length];
        for (int index = 0; index < bArr.length; index++) {
            byte[] key = XOR_KEY;
            bArr2[index] = (byte) (bArr[index] ^ key[index % key.length]);
        }
        return new String(bArr2, StandardCharsets.UTF_8);
    }

    /**
     * Each collected path is tested against two decoded substrings independently, so one path can
     * add two entries. DETECTED is returned if any path matched, otherwise CLEAN.
     */
    public final byte[] findMatches(HashSet<String> hashSet) {
        byte[] bArr = CLEAN;
        // The second package name is reused here as a substring to look for in the paths.
        String decode = decode(SECOND_PACKAGE);
        String decode2 = decode(LIBRARY_MARKER);
        for (String next : hashSet) {
            if (next.contains(decode)) {
                addPrimaryEntry(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")), CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")) + next);
                bArr = DETECTED;
            }
            if (next.contains(decode2)) {
                addPrimaryEntry(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")), CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")) + next);
                bArr = DETECTED;
            }
        }
        return bArr;
    }

    public final void runCheck(Context context) {
        CheckResult b = AbstractScanRunner.timedRun(new SecurityCheckTask(1, this, context));
        // Flag 8 is raised on the callback's callback before the result is recorded.
        AbstractScanRunner.raiseFlag(((BroadcastReporter) this.callback).callback, 8);
        ((BroadcastReporter) this.callback).listener.getClass();
        boolean detected = b.isDetected();
        // The result is recorded in CheckResults before it is stored under its own key.
        CheckResults.record(CheckRegistry.CheckType.HOOK, detected);
        storeResult(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")), b);
        // The flush is attempted only when the result says it needs an update.
        if (b.needsUpdate()) {
            String xorDecode = CoreHelpers.xorDecode(CoreHelpers.hexToBytes(""));
            ((BroadcastReporter) this.callback).listener.getClass();
            flushIfChanged(xorDecode, null);
        }
        // A report is broadcast only when something was detected; a clean result sends nothing
        // here.
        if (b.isDetected()) {
            BroadcastReporter reporter = (BroadcastReporter) this.callback;
            reporter.listener.getClass();
            reporter.reportResult(null, CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")));
        }
    }
}
