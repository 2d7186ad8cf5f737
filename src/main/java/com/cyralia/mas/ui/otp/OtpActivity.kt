/*
 * Sets the activity's layout, gets an OtpViewModel scoped to this activity, and shows a dialog
 * whose separate data-bound layout uses that same view model. The dialog sits at the bottom of the
 * screen at 85% of the screen width, with no title, no dimming and a transparent background.
 * Cancelling the dialog is handled by OtpCancelListener and the submit button by ClickListener.
 * onDestroy dismisses the dialog if onCreate got far enough to create it.
 */
package com.cyralia.mas.ui.otp

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.cyralia.mas.R
import com.cyralia.mas.ui.base.BaseActivity
import unnamed.ActivityOtpBinding
import unnamed.ClickListener
import unnamed.CoreHelpers
import unnamed.OtpCancelListener
import unnamed.OtpDialogBinding
import unnamed.OtpViewModel

class OtpActivity : BaseActivity() {
    companion object {
        const val NONE = 0
    }
    
    private lateinit var otpViewModel:  OtpViewModel
    /**
     * Assigned only in onCreate, so any code that reads it before then would throw; onDestroy
     * checks isInitialized first.
     */
    lateinit var otpDialog  :   Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding: ActivityOtpBinding = DataBindingUtil.setContentView(this, R.layout.activity_otp)
        otpViewModel=   ViewModelProvider(this).get(OtpViewModel::class.java)

        // Inflated with no parent and not attached, so the dialog takes ownership of the root
        // through setContentView.
        val dialogBinding: OtpDialogBinding = DataBindingUtil.inflate ( LayoutInflater.from ( this ), R.layout.otp_dialog, null, false )
        dialogBinding.setViewModel(otpViewModel)

        otpDialog   = Dialog(this)
        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The back key cancels the dialog and so runs the cancel listener, but touches outside the
        // dialog do not.
        otpDialog.setCancelable(true)
        otpDialog.setCanceledOnTouchOutside(false)
        otpDialog.setContentView(dialogBinding.root)
        otpDialog.show()
        otpDialog.setOnCancelListener(OtpCancelListener(this))
        dialogBinding.progressBar.visibility = View.GONE

        // The window attributes are changed after show(), and they replace the window's current
        // settings.
        val dialogWindow: Window = otpDialog.window!!
        dialogWindow.let{
            it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // The new params start as a copy of the current attributes, so only gravity, width and
            // height change; for example, a 1080 px wide screen gives a width of 918 px.
            val layoutParams= WindowManager.LayoutParams().apply {
                copyFrom(it.attributes)
                gravity  = Gravity.BOTTOM
                width    = (CoreHelpers.getScreenWidth(this@OtpActivity) * .85).toInt()
                height   = WindowManager.LayoutParams.WRAP_CONTENT
            }
            it.attributes = layoutParams
        }
        // Submit clicks go to ClickListener with this activity and 2; the dialog does not handle
        // them itself.
        dialogBinding.submitButton.setOnClickListener(ClickListener(this, 2))

        }

    override fun onDestroy() {
        // The dialog's window goes with the activity.
        if (::otpDialog.isInitialized) otpDialog.dismiss()
        super.onDestroy()
    }

}
