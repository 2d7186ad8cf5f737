package unnamed

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.cyralia.mas.ui.mpin.Mact
import com.cyralia.mas.ui.otp.OtpActivity

// kind selects which screen's click this listener handles
class ClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // kind 0 expects a Dialog, 1 an Mact, and any other value an OtpActivity; a mismatched target fails
        // the cast.
        when (kind) {
            0 -> {
                val dialog = target as Dialog
                dialog.cancel()
                SessionManager.repository?.apply {
                    prefsStore.apply {
                        // Stored as the string "true", not as a boolean preference.
                        editor.putString("is_fingerprint_login_activate",
                                true.toString())!!.commit()
                    }
                }
            }
            1 -> {
                val activity = target as Mact
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The keyboard is hidden before the MPIN is submitted.
                imm.hideSoftInputFromWindow(activity.mpinDialog.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                activity.mpinViewModel.submitMpin()
            }
            else -> {
                // For OtpActivity the click only hides the keyboard and submits nothing.
                val activity = target as OtpActivity
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(activity.otpDialog.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }
}
