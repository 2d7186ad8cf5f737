/*
 * Sends result strings as in-process broadcasts through LocalBroadcastManager, one Intent per
 * message with the text in a single extra. reportResult routes by code: null or 1 broadcasts, 0
 * silently drops the message, and any other value logs and drops it.
 */
package com.zallador.talsec_security.security.runner;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import unnamed.CoreHelpers;
import unnamed.ErrorLogger;
import unnamed.StatusCallback;

public final class BroadcastReporter implements EventSink {

    static {
        ErrorLogger.log("5FE452CA552931D8B562C4", "42A528DBDFA3F0428B");
    }

    public final LocalBroadcastManager broadcastManager;
    public final ScanContract.ScanListener listener;
    public final DataBinding.Callback2 callback;

    public BroadcastReporter(Context context, ScanModule.ScanChecks callback, StatusCallback stats) {
        broadcastManager = LocalBroadcastManager.getInstance(context);
        listener = callback;
        this.callback = stats;
    }

    public final void broadcast(String message) {
        Intent intent = new Intent(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("5FE452CA552931D8B562C4")));
        intent.putExtra(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("42A528DBDFA3F0428B")), message);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * For example, from=1 broadcasts the text, while from=0 skips both inner branches and does
     * nothing.
     */
    public final void reportResult(Integer from, String to) {
        if (from == null) {
            broadcast(to);
            return;
        }

        int x2 = from;
        if (x2 != 0) {
            if (x2 != 1) {
                ErrorLogger.log("6DD77BFC422B3DC1", "5E3F8833109E69978298E8166564485953FA4840F7B1");
            } else {
                broadcast(to);
            }
        }
    }
}
