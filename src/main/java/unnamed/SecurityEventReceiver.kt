package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the security SDK's detections (the local broadcast its BroadcastReporter sends) and
 * calls the listener's callback for each message.
 */
class SecurityEventReceiver(private val listener: Listener) : BroadcastReceiver() {

    interface Listener {
        fun onMalwareDetected2()
        fun onDebuggerDetected2()
        fun onHookDetected2()
        fun onUntrustedInstallationSourceDetected2()
        fun onTamperDetected2()
        fun onObfuscationIssuesDetected2()
        fun onRootDetected2()
        fun onEmulatorDetected2()
        fun onDeviceBindingDetected2()
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val message = intent?.getStringExtra(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("42B542A9D25DFD6A15"))) ?: return
        when (message) {
            SecurityMessages.MALWARE -> listener.onMalwareDetected2()
            SecurityMessages.DEBUGGER -> listener.onDebuggerDetected2()
            SecurityMessages.HOOK -> listener.onHookDetected2()
            SecurityMessages.UNTRUSTED_INSTALLER -> listener.onUntrustedInstallationSourceDetected2()
            SecurityMessages.TAMPER -> listener.onTamperDetected2()
            SecurityMessages.OBFUSCATION -> listener.onObfuscationIssuesDetected2()
            SecurityMessages.ROOT -> listener.onRootDetected2()
            SecurityMessages.EMULATOR -> listener.onEmulatorDetected2()
            SecurityMessages.DEVICE_BINDING -> listener.onDeviceBindingDetected2()
        }
    }
}
