/*
 * Turns each broadcast it receives into at most one Listener call. onReceive reads one string
 * extra from the intent and compares it with the SecurityMessages constants, calling the listener
 * method paired with the first constant it equals. The receiver keeps no state other than the
 * listener it is given, so whoever registers it decides which broadcasts arrive.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the security SDK's detections (the local broadcast its BroadcastReporter sends) and
 * calls the listener's callback for each message.
 */
class SecurityEventReceiver(private val listener: Listener) : BroadcastReceiver() {

    /**
     * One callback per kind of detection; each broadcast leads to at most one of them.
     */
    interface Listener {
        fun onMalwareDetected()
        fun onDebuggerDetected()
        fun onHookDetected()
        fun onUntrustedInstallationSourceDetected()
        fun onTamperDetected()
        fun onObfuscationIssuesDetected()
        fun onRootDetected()
        fun onEmulatorDetected()
        fun onDeviceBindingDetected()
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent, or an intent without this extra, ends the call before any listener method
        // runs.
        val message = intent?.getStringExtra(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("42B542A9D25DFD6A15"))) ?: return
        // The when compares strings by equality, and a message equal to none of the constants
        // matches no branch and is ignored.
        when (message) {
            SecurityMessages.MALWARE -> listener.onMalwareDetected()
            SecurityMessages.DEBUGGER -> listener.onDebuggerDetected()
            SecurityMessages.HOOK -> listener.onHookDetected()
            SecurityMessages.UNTRUSTED_INSTALLER -> listener.onUntrustedInstallationSourceDetected()
            SecurityMessages.TAMPER -> listener.onTamperDetected()
            SecurityMessages.OBFUSCATION -> listener.onObfuscationIssuesDetected()
            SecurityMessages.ROOT -> listener.onRootDetected()
            SecurityMessages.EMULATOR -> listener.onEmulatorDetected()
            SecurityMessages.DEVICE_BINDING -> listener.onDeviceBindingDetected()
        }
    }
}
