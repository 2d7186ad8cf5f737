/*
 * Holds the identifiers, keys and collaborators for a scan, all fixed when constructed, plus a
 * fresh ValueMapHolder cache for each configuration.
 */
package com.zallador.talsec.security;

import unnamed.AppDescriptor;
import unnamed.DeviceInfoUtil;
import unnamed.DeviceIdentityProvider;

public final class ScanConfig implements DeviceInfoUtil {
    /**
     * Volatile, so a configuration stored here by one thread is visible to other threads; the
     * constructor does not set it.
     */
    public static volatile ScanConfig instance;
    public final String appId;
    public final String signingKey;
    public final String deviceId;
    public final AppDescriptor keyProvider;
    public final String tokenSecret;
    public final DeviceIdentityProvider reporter;
    public final ValueMapHolder cache;

    public ScanConfig(String appId, String signingKey, String deviceId, AppDescriptor keyProvider, String tokenSecret, DeviceIdentityProvider runnerReporter) {
        this.appId = appId;
        this.signingKey = signingKey;
        this.deviceId = deviceId;
        this.keyProvider = keyProvider;
        this.tokenSecret = tokenSecret;
        this.reporter = runnerReporter;
        this.cache = new ValueMapHolder();
    }

}
