package com.cyralia.mas

import android.app.Application
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zallador.talsec.security.DeviceIdentity
import com.zallador.talsec_security.security.runner.BroadcastReporter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.Host
import standin.ShadowNatives
import unnamed.CoreHelpers
import unnamed.InstanceIdHolder
import unnamed.SecurityEventReceiver
import unnamed.SecurityMessages
import unnamed.ValueChecker
import java.util.UUID

/** Jobs S1–S3: the security checks start with the app, detections reach their callbacks, the device is identified. */
@RunWith(RobolectricTestRunner::class)
class SecurityTest {

    private fun hidden(hex: String) = CoreHelpers.xorDecode(CoreHelpers.hexToBytes(hex))

    @Test
    fun theChecksStartWithTheAppAndFindNothingOnACleanDevice() {
        assertTrue(ShadowNatives.started)
        fun results() = ShadowNatives.reports.map { JSONObject(it).getJSONObject("results") }.lastOrNull { it.has("deviceBinding") }
        Host.idleUntil(20_000) { results() != null }
        val results = results()!!
        // The reports carry the stored install id and this process's instance id.
        val report = JSONObject(ShadowNatives.reports.last())
        UUID.fromString(report.getString("appId"))
        assertEquals(InstanceIdHolder.id, report.getString("instanceId"))
        for (check in listOf("signature", "debugger", "emulator", "installer", "tamper", "deviceBinding"))
            assertEquals(check, "PASS", results.getJSONObject(check).getString("outcome"))
        assertTrue(results.keys().asSequence().all { results.getJSONObject(it).getString("outcome") == "PASS" })

        // S3: the reports carry the device ids and the fingerprint as DeviceIdentity writes them out.
        assertEquals(DeviceIdentity.instance!!.toString(), report.getString("identity"))
        assertTrue(report.getString("identity").contains(DeviceIdentity.instance!!.fingerprint!!))
    }

    @Test
    fun theHeartbeatPollStartsAgainWhenTheAppReturns() {
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        @Suppress("UNCHECKED_CAST")
        val observers = LifecycleRegistry::class.java.getDeclaredField("observerMap").apply { isAccessible = true }
            .get(process) as Iterable<Map.Entry<Any, Any>>
        // The monitoring receiver that the checks registered on the process's lifecycle. They start
        // once per process: the host has cleared its registration with an earlier test's app.
        val receiver = observers.map { it.key }.first { it.javaClass.simpleName == "TalsecMonitoringReceiver" }
        receiver.javaClass.getField("registered").apply { isAccessible = true }.setBoolean(receiver, false)
        val monitor = receiver.javaClass.getField("monitorState").apply { isAccessible = true }.get(receiver) as ValueChecker
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        process.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE) // the app goes to the background
        assertTrue(monitor.pollExecutor!!.isShutdown)
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME) // and comes back
        assertFalse(monitor.pollExecutor!!.isShutdown || monitor.pollFuture!!.isCancelled)
    }

    @Test
    @Config(application = Application::class)
    fun eachDetectionReachesItsCallback() {
        val app = RuntimeEnvironment.getApplication()
        // The broadcast manager is a singleton that outlives a test's Application; this test gets
        // its own, so that receivers of earlier tests' apps do not hear these detections.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        val reached = mutableListOf<String>()
        val listener = object : SecurityEventReceiver.Listener {
            override fun onMalwareDetected() { reached += "malware" }
            override fun onDebuggerDetected() { reached += "debugger" }
            override fun onHookDetected() { reached += "hook" }
            override fun onUntrustedInstallationSourceDetected() { reached += "installer" }
            override fun onTamperDetected() { reached += "tamper" }
            override fun onObfuscationIssuesDetected() { reached += "obfuscation" }
            override fun onRootDetected() { reached += "root" }
            override fun onEmulatorDetected() { reached += "emulator" }
            override fun onDeviceBindingDetected() { reached += "device binding" }
        }
        // Registered as Apr registers its own receiver, on the action the reporter sends.
        LocalBroadcastManager.getInstance(app).registerReceiver(SecurityEventReceiver(listener), IntentFilter(hidden("5FE452CA552931D8B562C4")))
        val reporter = BroadcastReporter(app, null, null)
        for (message in listOf(SecurityMessages.MALWARE, SecurityMessages.DEBUGGER, SecurityMessages.HOOK,
            SecurityMessages.UNTRUSTED_INSTALLER, SecurityMessages.TAMPER, SecurityMessages.OBFUSCATION,
            SecurityMessages.ROOT, SecurityMessages.EMULATOR, SecurityMessages.DEVICE_BINDING)) reporter.reportResult(1, message)
        Host.idleUntil { reached.size == 9 }
        assertEquals(listOf("malware", "debugger", "hook", "installer", "tamper", "obfuscation", "root", "emulator", "device binding"), reached)
    }
}
