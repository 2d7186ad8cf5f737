/*
 * Observes values for an Mact and turns each into either a toast or a version update dialog. For
 * kind 0 the value goes straight to showToast. For other kinds, a non-empty string builds a
 * non-cancelable dialog from version_update_lay, whose update button receives the message through
 * ActionClickListener2. The window is resized to 85% of the screen width after showing. Every
 * value must be a String, and null or any other type fails the cast.
 */
package unnamed

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.cyralia.mas.R
import com.cyralia.mas.ui.mpin.Mact

// kind 0 shows an error message; any other kind shows the version update dialog
class MessageObserver(val activity: Mact, val kind: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> activity.showToast(t as String)
            else -> {
                val message = t as String
                // An empty string is ignored, so posting "" never opens a dialog.
                when (message.isNotEmpty()) {
                    true -> {
                        val viewBinding =
                            DataBindingUtil.inflate<VersionUpdateLayBinding>(LayoutInflater.from(activity),
                                R.layout.version_update_lay, null, false)
                        // Each non-empty value creates and shows a new dialog, and nothing here
                        // keeps a reference to it.
                        Dialog(activity).apply {
                            // requestWindowFeature has to come before setContentView, or Android
                            // throws when the feature is requested.
                            requestWindowFeature(Window.FEATURE_NO_TITLE)
                            setCancelable(false)
                            setCanceledOnTouchOutside(false)
                            setContentView(viewBinding.root)
                            show()
                            viewBinding.updateButton.setOnClickListener(ActionClickListener2(2, activity, message))
                            val dialogWindow = window
                            // Keeps the soft keyboard hidden while this dialog is focused.
                            dialogWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                            dialogWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            val params = WindowManager.LayoutParams()
                            params.copyFrom(dialogWindow?.attributes)
                            // With a 1080-pixel screen width this gives 918 pixels.
                            params.width = (CoreHelpers.getScreenWidth(activity) * 0.85).toInt()
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            dialogWindow?.attributes = params
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
