/*
 * Turns the current threat level into a pass or fail result, records it under THREAT_STATUS and
 * reports only failures. run ignores its context and just calls evaluateThreat. The reporter must
 * be a BroadcastReporter whose listener is a ScanModule.ScanChecks, or the casts throw
 * ClassCastException.
 */
package com.zallador.talsec.security;

import android.content.Context;

import com.zallador.talsec_security.security.runner.BroadcastReporter;
import com.zallador.talsec_security.security.runner.ScanModule;

import unnamed.BaseCheckRunner;
import unnamed.CoreHelpers;
import unnamed.RunnerEnvironment;

public final class ThreatCheckRunner extends BaseCheckRunner {
    public final ThreatStatusProvider statusProvider;

    public ThreatCheckRunner(Context context, RunnerEnvironment runnerEnvironment, BroadcastReporter broadcastReporter) {
        super(runnerEnvironment, broadcastReporter);
        this.statusProvider = new ThreatStatusProvider(context);
    }

    @Override
    public final void run(Context context) {
        evaluateThreat();
    }

    public final void evaluateThreat() {
        boolean passed;
        ThreatStatusProvider.ThreatLevel threatLevel = this.statusProvider.getLevel();
        // NONE and LOW pass, while HIGH and CRITICAL fail.
        switch (threatLevel) {
            case NONE:
            case LOW:
                passed = true;
                break;
            case HIGH:
            case CRITICAL:
                passed = false;
                break;
            default:
                // Any other level counts as failed.
                CoreHelpers.xorDecode(CoreHelpers.hexToBytes("40C067EA64051CF4AB56E425792673CEB576"));
                CoreHelpers.xorDecode(CoreHelpers.hexToBytes("5ECB7BE1600F0DE59E40AB237D3872C2EA25"));
                threatLevel.toString();
                passed = false;
                break;
        }
        ((ScanModule.ScanChecks) ((BroadcastReporter) this.reporter).listener).getClass();
        CheckRegistry.CheckType checkType = CheckRegistry.CheckType.THREAT_STATUS;
        // The result is recorded before the pass check, so it is stored whether or not anything is
        // reported.
        CheckResults.record(checkType, passed);
        if (passed) {
            return;
        }
        BroadcastReporter broadcastReporter = (BroadcastReporter) this.reporter;
        ((ScanModule.ScanChecks) broadcastReporter.listener).getClass();
        // A failing level sends result code 1 with a fixed message through the broadcast reporter.
        broadcastReporter.reportResult(1, CoreHelpers.xorDecode(CoreHelpers.hexToBytes("43F241FB710905F49F7BE030652773C8A260")));
    }
}
