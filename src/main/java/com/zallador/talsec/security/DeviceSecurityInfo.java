/*
 * Takes a one-time snapshot of device security state when constructed, filling final fields that
 * are never refreshed. It builds a BiometricManager only when either of two permissions is granted
 * and a keyguard helper only when the KeyguardManager service exists. It also reads a global
 * setting, a service availability check, whether a package is installed, the security patch level,
 * three system properties, the first line of a file and two flags fetched by reflection. Most
 * lookups that fail store a string value in place of throwing, so callers read strings rather than
 * handling exceptions.
 */
package com.zallador.talsec.security;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.biometric.BiometricManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import unnamed.AvailabilityChecker;
import unnamed.AvailabilityRequirement;
import unnamed.CoreHelpers;
import unnamed.CoroutineDelays;
import unnamed.KeyguardHelper;

public final class DeviceSecurityInfo {
    /**
     * Stored in place of a value when a system property, the file or a reflected flag cannot be
     * read.
     */
    private static final String FAILURE_VALUE = CoreHelpers.xorDecode(CoreHelpers.hexToBytes("6ED76CF662"));
    public final String securityPatch;

    public final String firstSystemProperty;

    public final String secondSystemProperty;

    public final String thirdSystemProperty;

    /**
     * One of four classifications of the file's first line, or FAILURE_VALUE when the file cannot
     * be read.
     */
    public final String fileStatus;

    public final boolean globalSettingEnabled;
    public final boolean serviceAvailable;
    public final boolean packageInstalled;
    /**
     * Each reflected flag holds "true" or "false" from String.valueOf, or FAILURE_VALUE when the
     * lookup fails.
     */
    public final String firstReflectedFlag;
    public final String secondReflectedFlag;
    /**
     * Null when neither permission is granted, so callers must check it before use.
     */
    public final BiometricManager biometricManager;
    /**
     * Null when the KeyguardManager system service is unavailable.
     */
    public final KeyguardHelper keyguardHelper;
    public final ThreatStatusProvider statusProvider;

    public DeviceSecurityInfo(Context context) {
        KeyguardHelper keyguardHelper;
        boolean globalSettingEnabled = true;
        boolean serviceAvailable = false;
        // checkSelfPermission returns 0 (PERMISSION_GRANTED) for a granted permission, and either
        // one of the two is enough.
        this.biometricManager = (context.checkSelfPermission(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("6ACB7AEB7F030ABF8B41F938752774CEBF6B9CD107779A4489A3A5266E08FC01"))) == 0 || context.checkSelfPermission(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("6ACB7AEB7F030ABF8B41F938752774CEBF6B9CD107779A4089A2AF26680AE70B45F1"))) == 0) ? BiometricManager.from(context) : null;
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(KeyguardManager.class);
        if (keyguardManager != null) {
            keyguardHelper = new KeyguardHelper(keyguardManager);
        } else {
            keyguardHelper = null;
        }
        this.keyguardHelper = keyguardHelper;
        this.statusProvider = new ThreatStatusProvider(context);
        ContentResolver contentResolver = context.getContentResolver();
        // Counts as enabled only when the stored value is exactly 1; a missing setting defaults to
        // 0 and a value such as 2 also gives false.
        if (Settings.Global.getInt(contentResolver, CoreHelpers.xorDecode(CoreHelpers.hexToBytes("6AC17CC675040FF39741EF")), 0) != 1) {
            globalSettingEnabled = false;
        }
        this.globalSettingEnabled = globalSettingEnabled;
        // Only a result of 0 from the checker marks the service available, and any other result
        // code leaves it false.
        if (AvailabilityChecker.INSTANCE.checkAvailability(context, AvailabilityRequirement.DEFAULT) == 0) {
            serviceAvailable = true;
        }
        this.serviceAvailable = serviceAvailable;
        boolean packageInstalled = false;
        try {
            // Flag 128 is PackageManager.GET_META_DATA; a found package sets true, while
            // NameNotFoundException leaves the flag false.
            if (context.getPackageManager().getPackageInfo(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("68CA73B7781F0FE69E4DA53D6B3D63")), 128) != null) {
                packageInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        this.packageInstalled = packageInstalled;
        this.securityPatch = Build.VERSION.SECURITY_PATCH;
        this.firstSystemProperty = readSystemProperty(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("6CC06AE962051EB1894BA537693D6BC3FE76D7E83D5CB07E")));
        this.secondSystemProperty = readSystemProperty(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("6CC06AFC7E0C01E39841")));
        this.thirdSystemProperty = readSystemProperty(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("6CC06AE962051EB1894BA537733B7389A360DEED3A47BD")));
        File file = new File(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("24D667EA3F0C1DBE8841E73C72217F88B56BD4EB2651A0")));
        String fileStatus;
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            try {
                String line = bufferedReader.readLine();
                // A file with no first line gets its own status, distinct from FAILURE_VALUE.
                if (line == null) {
                    fileStatus = CoreHelpers.xorDecode(CoreHelpers.hexToBytes("65CA70FC"));
                } else if (line.contains(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("3B")))) {
                    fileStatus = CoreHelpers.xorDecode(CoreHelpers.hexToBytes("7BC06CF479191DF88D41"));
                } else if (line.contains(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("3A")))) {
                    fileStatus = CoreHelpers.xorDecode(CoreHelpers.hexToBytes("6ECB78F6620907FF9C"));
                } else {
                    fileStatus = CoreHelpers.xorDecode(CoreHelpers.hexToBytes("7ECB75F77F1D00"));
                }
                bufferedReader.close();
            } catch (Throwable throwable) {
                try {
                    bufferedReader.close();
                } catch (Throwable closeError) {
                    throwable.addSuppressed(closeError);
                }
                throw throwable;
            }
        } catch (IOException e) {
            // A missing file and a read error both end here and store FAILURE_VALUE.
            fileStatus = FAILURE_VALUE;
        }
        this.fileStatus = fileStatus;
        this.firstReflectedFlag = invokeBooleanGetter(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("62D64DDC5C0300E48361E5347E3862C3")));
        this.secondReflectedFlag = invokeBooleanGetter(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("62D64DDC5C0300E48361E533732664C2B4")));
    }

    /**
     * Returns a non-empty property value as read, or the same fallback string used for an empty
     * file when it is null or empty. Any exception from the lookup returns FAILURE_VALUE.
     */
    public static String readSystemProperty(String name) {
        try {
            String value = CoroutineDelays.readProperty(name);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        } catch (Exception e) {
            return FAILURE_VALUE;
        }
        return CoreHelpers.xorDecode(CoreHelpers.hexToBytes("65CA70FC"));
    }

    @SuppressLint({"PrivateApi"})
    public static String invokeBooleanGetter(String methodName) {
        String result;
        try {
            // Loads a class by name and invokes a public no-argument static method on it, which is
            // why the receiver is null, then unboxes the result as Boolean.
            Object objInvoke = Class.forName(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("6ACB7AEB7F030ABF9457A50659186EC9A57D"))).getMethod(methodName).invoke(null);
            result = String.valueOf(((Boolean) objInvoke).booleanValue());
        } catch (Error e) {
            result = FAILURE_VALUE;
        } catch (Exception e) {
            result = FAILURE_VALUE;
        }
        return result;
    }
}
