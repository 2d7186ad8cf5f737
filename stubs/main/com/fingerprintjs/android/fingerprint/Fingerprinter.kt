package com.fingerprintjs.android.fingerprint

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.provider.Settings
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import unnamed.DeviceSignal
import unnamed.SecurityBootstrap

/**
 * Stand-in for fingerprintjs-android (not served by any registry), with the members the security
 * SDK's DeviceIdentity uses: the device signals ([a], read lazily from the device) and the executor that the
 * device-id task runs on ([c]); [a] of the companion hashes a list of signals into the fingerprint.
 */
class Fingerprinter(context: Context) {
    internal val context: Context = context.applicationContext
    @JvmField val a = Signals(this.context)
    @JvmField val c: Executor = Executors.newSingleThreadExecutor { Thread(it, "fingerprint").apply { isDaemon = true } }

    enum class Version {
        V_1, V_2, V_3;

        companion object
    }

    /** The device signals the fingerprint is made of, each read when first used. */
    class Signals(private val context: Context) {
        private fun signal(name: String, read: () -> Any?) = lazy {
            DeviceSignal(name, try { read()?.toString() ?: "" } catch (e: Exception) { "" })
        }

        private val display get() = Resources.getSystem().displayMetrics
        private val configuration get() = context.resources.configuration
        private fun secure(name: String) = Settings.Secure.getString(context.contentResolver, name)
        private fun global(name: String) = Settings.Global.getString(context.contentResolver, name)
        private fun system(name: String) = Settings.System.getString(context.contentResolver, name)

        @JvmField val o = signal("manufacturer") { Build.MANUFACTURER }
        @JvmField val p = signal("model") { Build.MODEL }
        @JvmField val q = signal("brand") { Build.BRAND }
        @JvmField val r = signal("device") { Build.DEVICE }
        @JvmField val s = signal("product") { Build.PRODUCT }
        @JvmField val u = signal("hardware") { Build.HARDWARE }
        @JvmField val v = signal("board") { Build.BOARD }
        @JvmField val y = signal("buildFingerprint") { Build.FINGERPRINT }
        @JvmField val x = signal("buildId") { Build.ID }
        @JvmField val A = signal("buildDisplay") { Build.DISPLAY }
        @JvmField val B = signal("buildTags") { Build.TAGS }
        @JvmField val C = signal("buildType") { Build.TYPE }
        @JvmField val z = signal("androidVersion") { Build.VERSION.RELEASE }
        @JvmField val E = signal("sdkVersion") { Build.VERSION.SDK_INT }
        @JvmField val F = signal("securityPatch") { Build.VERSION.SECURITY_PATCH }
        @JvmField val G = signal("incremental") { Build.VERSION.INCREMENTAL }
        @JvmField val H = signal("bootloader") { Build.BOOTLOADER }
        @JvmField val J = signal("abis") { Build.SUPPORTED_ABIS.joinToString(",") }
        @JvmField val I = signal("cores") { Runtime.getRuntime().availableProcessors() }
        @JvmField val M = signal("memory") { Runtime.getRuntime().maxMemory() }
        @JvmField val N = signal("screenWidth") { display.widthPixels }
        @JvmField val P = signal("screenHeight") { display.heightPixels }
        @JvmField val Q = signal("density") { display.densityDpi }
        @JvmField val S = signal("fontScale") { configuration.fontScale }
        @JvmField val T = signal("locale") { Locale.getDefault().toLanguageTag() }
        @JvmField val V = signal("timezone") { TimeZone.getDefault().id }
        @JvmField val W = signal("uiMode") { configuration.uiMode }
        @JvmField val X = signal("adbEnabled") { global(Settings.Global.ADB_ENABLED) }
        @JvmField val Y = signal("developmentSettings") { global(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED) }
        @JvmField val Z = signal("autoTime") { global(Settings.Global.AUTO_TIME) }
        @JvmField val a0 = signal("transitionScale") { global(Settings.Global.TRANSITION_ANIMATION_SCALE) }
        @JvmField val d0 = signal("windowScale") { global(Settings.Global.WINDOW_ANIMATION_SCALE) }
        @JvmField val e0 = signal("time12or24") { system(Settings.System.TIME_12_24) }
        @JvmField val f0 = signal("accessibility") { secure(Settings.Secure.ACCESSIBILITY_ENABLED) }
        @JvmField val g0 = signal("defaultInput") { secure(Settings.Secure.DEFAULT_INPUT_METHOD) }
        @JvmField val h0 = signal("ringtone") { system(Settings.System.RINGTONE) }
        @JvmField val i0 = signal("endButton") { system(Settings.System.END_BUTTON_BEHAVIOR) }
        @JvmField val k0 = signal("alarmAlert") { system(Settings.System.ALARM_ALERT) }
        @JvmField val j0 = signal("dateFormat") { system(Settings.System.DATE_FORMAT) }
        @JvmField val L = signal("packages") { context.packageManager.getInstalledPackages(0).size }
    }

    companion object {
        /** The fingerprint of [signals]: the 128-bit MurmurHash3 of their values, in order. */
        @JvmStatic
        fun a(fingerprinter: Fingerprinter, signals: List<DeviceSignal>): String =
            SecurityBootstrap().hashString(signals.joinToString("") { it.value })
    }
}
