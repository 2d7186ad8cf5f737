/*
 * Holds the API config and derives one enabled flag from its prodBuild value, which ScanChecks
 * turns into per-check codes. When enabled is true, root and debugger return 1 and the other five
 * return null. When it is false, every check returns 0.
 */
package com.zallador.talsec_security.security.runner;

import unnamed.ApiConfig;

public final class ScanModule implements ScanContract {

    public static volatile ScanModule instance;

    public final ScanChecks checks = new ScanChecks();
    public final Monitor monitor = new Monitor();
    public final Settings2 settings = new Settings2();
    public final ApiConfig config;
    public final boolean enabled;

    public ScanModule(ApiConfig config) {
        this.config = config;
        // The flag is read once at construction, so later changes to config.prodBuild don't affect
        // the checks.
        enabled = config.prodBuild;
    }

    public final class ScanChecks implements ScanContract.ScanListener {
        public final Integer rootCheck() {
            return enabled ? 1 : 0;
        }

        public final Integer debuggerCheck() {
            return enabled ? 1 : 0;
        }

        public final Integer emulatorCheck() {
            return !enabled ? 0 : null;
        }

        public final Integer hookCheck() {
            return enabled ? null : 0;
        }

        public final Integer tamperCheck() {
            return enabled ? null : 0;
        }

        public final Integer signatureCheck() {
            return enabled ? null : 0;
        }

        public final Integer installerCheck() {
            return enabled ? null : 0;
        }
    }

    public final class Monitor {
    }

    public final class Settings2 {
    }
}
