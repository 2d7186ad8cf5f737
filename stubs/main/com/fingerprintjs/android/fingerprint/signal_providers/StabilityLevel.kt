package com.fingerprintjs.android.fingerprint.signal_providers

/** Stand-in for fingerprintjs-android (not served by any registry): how stable a signal is. */
enum class StabilityLevel { STABLE, OPTIMAL, UNIQUE }
