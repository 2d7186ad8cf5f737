package com.zallador.talsec.security;

import unnamed.AppContextInfo;
import unnamed.DeviceInfoUtil;
import unnamed.Reporter;

public final class ScanConfig implements DeviceInfoUtil {
    /**
     * Volatile, so a thread reading this sees the latest published reference without locking.
     */
    public static volatile ScanConfig instance;
    public final String appId;
    public final String signingKey;
    public final String deviceId;
    public final AppContextInfo keyProvider;
    public final String tokenSecret;
    public final Reporter reporter;
    public final ValueMapHolder cache;

    /**
     * Every instance starts with its own empty cache. The RunnerReporter is kept only as a
     * Reporter.
     */
    public ScanConfig(String appId, String signingKey, String deviceId, AppContextInfo keyProvider, String tokenSecret, RunnerReporter runnerReporter) {
        this.appId = appId;
        this.signingKey = signingKey;
        this.deviceId = deviceId;
        this.keyProvider = keyProvider;
        this.tokenSecret = tokenSecret;
        this.reporter = runnerReporter;
        this.cache = new ValueMapHolder();
    }

}
