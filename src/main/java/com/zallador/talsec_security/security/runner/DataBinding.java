/*
 * Holds device info together with a status callback for the native check runner. The two nested
 * interfaces declare no methods; StatusCallback is stored under them and later cast back.
 */
package com.zallador.talsec_security.security.runner;

import com.zallador.talsec.security.DeviceSecurityInfo;

import unnamed.StatusCallback;

public final class DataBinding {

    public interface Callback2 {
    }

    public interface Listener {
    }

    public final DeviceSecurityInfo deviceInfo;
    public final Callback2 callback;

    public DataBinding(DeviceSecurityInfo deviceInfo, StatusCallback callback) {
        this.deviceInfo = deviceInfo;
        this.callback = callback;
    }
}
