package unnamed

import android.annotation.SuppressLint
import android.media.MediaDrm
import android.provider.Settings
import com.fingerprintjs.android.fingerprint.Fingerprinter
import java.security.MessageDigest
import java.util.UUID

/*
 * Stand-in for the parts of fingerprintjs-android (not served by any registry) that the security
 * SDK's DeviceIdentity and the merged signal classes name: a device signal, the device-id result and task,
 * and the bases of the signal classes.
 */

/** One value read from the device for the fingerprint. */
class DeviceSignal(@JvmField val name: String, @JvmField val value: String)

/** The device ids: the Android id and the media DRM id (null where the device has none). */
class DeviceIds(@JvmField val androidId: String?, @JvmField val mediaDrmId: String?)

/** Reads the device ids and hands them to the callback, always once. */
class DeviceIdTask(
    private val callback: (DeviceIds) -> Unit,
    private val fingerprinter: Fingerprinter,
    private val version: Fingerprinter.Version
) : Runnable {
    @SuppressLint("HardwareIds")
    override fun run() {
        var androidId: String? = null
        var drmId: String? = null
        try {
            androidId = Settings.Secure.getString(fingerprinter.context.contentResolver, Settings.Secure.ANDROID_ID)
            drmId = mediaDrmId()
        } finally {
            callback(DeviceIds(androidId, drmId))
        }
    }

    private fun mediaDrmId(): String? = try {
        val drm = MediaDrm(WIDEVINE)
        try {
            MessageDigest.getInstance("SHA-256").digest(drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID))
                .joinToString("") { "%02x".format(it) }
        } finally {
            drm.close()
        }
    } catch (e: Exception) {
        null
    }

    private companion object {
        val WIDEVINE: UUID = UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L)
    }
}

/** A fingerprint signal with its value. */
abstract class Signal<T>() {
    constructor(version: Fingerprinter.Version, stability: com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel) : this()

    abstract val value: T
}

/**
 * A fingerprint signal that gives the text it adds to the fingerprint under one of these names;
 * render() reaches the one a signal gives.
 */
abstract class Signal2<T> {
    open fun render(): String = asString()

    open fun asString(): String = get()

    open fun get(): String = asText()

    open fun asText(): String = concatenateValues()

    open fun concatenateValues(): String = ""
}

/** A fingerprint signal whose hashed text is [a]. */
abstract class HashedSignal<T> {
    abstract fun a(): String
}

/** A device-id signal whose id text is [g]. */
abstract class DeviceIdSignal {
    abstract fun g(): String
}

/** A media codec: its name [a] and capabilities [b]. */
class CodecInfo(@JvmField val a: String, @JvmField val b: List<String>)

/** A camera: name, facing and orientation. */
class SignalEntry(@JvmField val first: String, @JvmField val second: String, @JvmField val third: String)
