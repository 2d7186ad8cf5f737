package com.zallador.talsec.security

import android.content.Context
import android.content.pm.PackageManager
import java.util.concurrent.ConcurrentHashMap

/*
 * Stand-in for parts of the embedded security SDK that the tree does not hold (no registry serves
 * the SDK): the per-check result entry, the check registry and the threat status provider, with
 * the members the SDK's own classes use.
 */

/** The outcome and duration of one check, kept in the session's cache. */
class ScanEntry(@JvmField var outcome: Outcome, @JvmField var duration: Long?) {
    enum class Outcome { PASS, FAIL }
}

/** The kinds of check whose results are recorded. */
object CheckRegistry {
    enum class CheckType { THREAT_STATUS, HOOK, INSTALLER }
}

/** The last result recorded for each kind of check. */
object CheckResults {
    private val results = ConcurrentHashMap<CheckRegistry.CheckType, Boolean>()

    @JvmStatic
    fun record(type: CheckRegistry.CheckType, value: Boolean) {
        results[type] = value
    }

    @JvmStatic
    fun get(type: CheckRegistry.CheckType): Boolean? = results[type]
}

/**
 * The device's threat level: HIGH when a package of a known remote-control or spyware tool is
 * installed, NONE otherwise.
 */
class ThreatStatusProvider(private val context: Context) {
    enum class ThreatLevel { NONE, LOW, HIGH, CRITICAL }

    fun getLevel(): ThreatLevel {
        val installed = THREAT_PACKAGES.filter { isInstalled(it) }
        return if (installed.isEmpty()) ThreatLevel.NONE else ThreatLevel.HIGH
    }

    private fun isInstalled(packageName: String) = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    companion object {
        private val THREAT_PACKAGES = listOf(
            "com.teamviewer.quicksupport.market",
            "com.anydesk.anydeskandroid",
            "com.mspy.lite",
            "com.thetruthspy",
            "net.cerberus.android"
        )
    }
}
