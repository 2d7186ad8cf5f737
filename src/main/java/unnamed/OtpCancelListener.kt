package unnamed

import android.content.DialogInterface
import com.cyralia.mas.ui.otp.OtpActivity

/** Cancelling the OTP dialog closes its screen. */
class OtpCancelListener(private val activity: OtpActivity) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        activity.finish()
    }
}
