package com.zallador.talsec_security.security.api

import android.content.Context
import unnamed.CoreHelpers

object Natives {
    init {
        // This runs once, on first access to Natives, so the library is loaded before start can be
        // called.
        System.loadLibrary(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("7FC872F072")))
    }

    external fun start(context: Context, mode: Boolean)

    /** The same object under the name the SDK's checks and reporter use. */
    @JvmField
    val a: Natives = this

    /** Sends a report (JSON) to the target the flag chose, with the app key. */
    external fun c(json: String, target: String, appKey: String?)

    /** Checks the app's installation source against the allowed prefixes; non-null names a failure. */
    external fun e(context: Context, prefixes: Iterable<String>): String?

    /** Whether a hooking framework shows in the process. */
    external fun k(): Boolean
}
