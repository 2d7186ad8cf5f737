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
}
