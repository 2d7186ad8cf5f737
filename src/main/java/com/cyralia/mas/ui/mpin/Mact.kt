/*
 * Gates entry to the app behind an MPIN dialog, with optional fingerprint login, and first sends
 * the user back to the login screen if no company name is stored but an MPIN is. onCreate does all
 * the setup in order. It clears stale credentials, asks for permissions, requests the app version,
 * builds the biometric prompt, and then builds and shows the bottom dialog in either enter-MPIN or
 * confirm-MPIN mode. All results flow through MpinViewModel. The text watchers and the biometric
 * callback write into it, and its LiveData fields are observed at the end of onCreate. The dialog
 * created there is dismissed in onDestroy.
 */
package com.cyralia.mas.ui.mpin

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.cyralia.mas.R
import com.cyralia.mas.ui.base.BaseActivity
import com.cyralia.mas.ui.login.Lact
import java.util.Locale
import kotlin.system.exitProcess
import unnamed.ActivityMpinBinding
import unnamed.ApiClient
import unnamed.AppUtils
import unnamed.MpinVersionResponseHandler
import unnamed.AppVersionCallback
import unnamed.ChangeObserver
import unnamed.ClickHandler
import unnamed.ClickHandler3
import unnamed.ClickListener
import unnamed.CoreHelpers
import unnamed.CryptoUtils
import unnamed.DialogCancelListener
import unnamed.DialogObserver
import unnamed.EditorActionHandler
import unnamed.MessageObserver
import unnamed.MpinDialogLayBinding
import unnamed.MpinTextWatcher
import unnamed.MpinViewModel
import unnamed.PermissionHelper
import unnamed.PinWatcher
import unnamed.SettingsPrompt
import unnamed.ScreenObserver
import unnamed.SessionManager
import unnamed.StatusObserver

/**
 * Mact - MPIN Activity
 *
 * Handles:
 * - MPIN entry and confirmation
 * - Biometric fingerprint authentication
 * - Frida detection after biometric login
 * - App version loading
 * - MPIN entry vs MPIN confirmation flow
 */
class Mact : BaseActivity() {

    // Binding for layout: activity_mpin.xml
    lateinit var binding: ActivityMpinBinding

    // ViewModel for MPIN operations
    lateinit var mpinViewModel: MpinViewModel

    // Dialog for MPIN entry
    lateinit var mpinDialog: Dialog
    lateinit var alternateDialog: Dialog

    companion object {
        const val DEFAULT_MODE = 0
    }

    /** Biometric authentication components */
    lateinit var biometricPrompt: BiometricPrompt
    lateinit var promptInfo: BiometricPrompt.PromptInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setup data binding for activity_mpin.xml layout
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mpin)

        // Initialize ViewModel
        mpinViewModel = ViewModelProvider(this).get(MpinViewModel::class.java)

        // Check company name state and redirect if needed
        AppUtils.logMessage("isCompanyEmpty======== " + (SessionManager.repository?.prefsStore?.getCompanyName()!!.isEmpty()))

        // If company is empty but MPIN was set, redirect to login
        if (SessionManager.repository?.prefsStore?.getCompanyName()!!.isEmpty()) {
            // The flag is read as a raw preference string with default "false"; toBoolean() gives
            // true only for "true" in any letter case, so a missing key counts as not set.
            val mpinSet = SessionManager.repository?.prefsStore?.let {
                it.prefs?.getString("is_mpin_set", "false")!!.toBoolean()
            }
            // The MPIN flag, temp MPIN, user id, password and company name are all reset before
            // leaving, so the next launch does not return to this branch with an MPIN still set.
            if (mpinSet!!) {
                // Clear session and go to login
                SessionManager.repository?.prefsStore?.setMpinSet(false)
                SessionManager.repository?.prefsStore?.setTempMpin("")
                SessionManager.repository?.prefsStore?.setUserId("")
                SessionManager.repository?.prefsStore?.let {
                    // commit() writes synchronously, so the cleared values are on disk before the
                    // next activity starts.
                    it.editor.putString("password", CryptoUtils.encryptString("")).commit()
                }
                SessionManager.repository?.prefsStore?.let {
                    it.editor.putString("company_name", CryptoUtils.encryptString("")).commit()
                }
                startActivity(Intent(this, Lact::class.java))
                finish()
                // Returning here skips all dialog, biometric and observer setup; onDestroy relies
                // on the isInitialized check because of this early exit.
                return
            }
        }

        // Check if this is a logout redirect
        val timeOut = intent?.extras?.getBoolean("isLogout", false) ?: false

        // Request the permissions the app needs
        requestPermissions(PermissionHelper.required, object : PermissionHelper.PermissionListener {
            // The app directory is created only once read/write access is confirmed, even after
            // every permission is granted.
            override fun onAllGranted() {
                if (hasReadWriteAccess()) {
                    AppUtils.createAppDir()
                }
            }

            override fun onShowRationale() {
                showPermissionDialog({ openAppSettings(SettingsPrompt()) }, {})
            }

            override fun onDenied() {
                showToast("You have denied certain permissions that Demo App requires")
            }
        })

        // Show loading spinner while loading app version
        mpinViewModel.loadingLiveData.value = true

        // Load app version from API
        if (SessionManager.repository != null) {
            // The version request is sent only when a repository exists; its response reaches the
            // ViewModel through MpinVersionResponseHandler, while the loading flag set just above
            // stays true until the ViewModel changes it.
            val callback = MpinVersionResponseHandler(mpinViewModel)
            ApiClient.getApiService().getAppVersion().enqueue(AppVersionCallback(callback))
        }

        // This covers the case where access was already held before the permission request, so
        // onAllGranted may not be the only path that creates the directory.
        if (hasReadWriteAccess()) {
            AppUtils.createAppDir()
        }

        AppUtils.logMessage("isLogout : $timeOut")

        // Display app version
        val buildType = "live".uppercase(Locale.getDefault())
        val versionName = "3.3"
        AppUtils.logMessage("buildType : $buildType , versionName : $versionName")
        // With the fixed version name this shows "Ver 3.3".
        binding.appVersion.text = String.format("%s %s", "Ver", versionName)

        // Setup biometric authentication if enabled and supported
        if (biometricReady) {
            val isFingerprintEnabled = SessionManager.repository?.prefsStore?.isFingerprintLoginActive()!!
            if (isFingerprintEnabled) {
                // Create executor for biometric callbacks
                val executor = ContextCompat.getMainExecutor(this)

                // Create BiometricPrompt with authentication callback
                biometricPrompt = BiometricPrompt(this, executor, object : BiometricPrompt.AuthenticationCallback() {
                    // BiometricPrompt also reports the "Use MPIN" negative button and user
                    // cancellation as errors, so these cases show this toast too.
                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        showToast("Authentication error: $errString")
                    }

                    // Called for an unrecognized finger; the prompt stays open for another try.
                    override fun onAuthenticationFailed() {
                        showToast("Authentication failed")
                    }

                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        // Frida detection check
                        if (AppUtils.detectFrida()) {
                            AppUtils.logMessage("isFridaDetected()")
                            Toast.makeText(applicationContext, "Frida detected!", Toast.LENGTH_LONG).show()
                            // exitProcess ends the process, so the stored MPIN below is never
                            // placed into the ViewModel when the check fires.
                            exitProcess(0)
                        }

                        // Set confirm MPIN to the stored temp MPIN: edtMpin shows it and its MpinTextWatcher submits;
                        // it is cleared first so that a finger after a failed check changes it too
                        mpinViewModel.confirmMpin.set("")
                        mpinViewModel.confirmMpin.set(
                            SessionManager.repository?.prefsStore?.let {
                                // The value under "temp" is decrypted with an empty-string
                                // default; if the repository is null, the whole expression is null
                                // and confirmMpin is set to null.
                                CryptoUtils.decryptString(it.prefs?.getString("temp", "")!!)
                            }
                        )
                    }
                })

                // Build biometric prompt info
                promptInfo = BiometricPrompt.PromptInfo.Builder()
                    .setTitle("Biometric login")
                    .setSubtitle("Login using your biometric credential")
                    .setNegativeButtonText("Use MPIN")
                    .setConfirmationRequired(false)
                    .build()
            }
        }

        // Inflate MPIN dialog layout
        val dialogBinding: MpinDialogLayBinding = DataBindingUtil.inflate(
            LayoutInflater.from(this), R.layout.mpin_dialog_lay, null, false
        )
        // Giving the dialog layout the same ViewModel lets its bindings and the activity share
        // confirmMpin and the other fields.
        dialogBinding.mpinViewModel = mpinViewModel

        // Create and configure MPIN dialog
        mpinDialog = Dialog(this).apply {
            // A window feature must be requested before setContentView, so this call has to come
            // first.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(true)
            // Back can cancel the dialog, but touches outside it cannot.
            setCanceledOnTouchOutside(false)
            setContentView(dialogBinding.root)
            show()
            // The cancel listener is attached only after show().
            setOnCancelListener(DialogCancelListener(this@Mact, 2))
        }

        // Determine mode: entering MPIN vs confirming MPIN
        if (mpinViewModel.mpinSet) {
            // Has MPIN, require entry
            dialogBinding.rlMobile.visibility = View.GONE
            // In enter mode only edtMpin is shown; confirmPIN and rlMobile stay hidden.
            dialogBinding.confirmPIN.visibility = View.GONE
            dialogBinding.verifyResult.text = getString(R.string.please_enter_your_mpin)
            dialogBinding.edtMpin.requestFocus()

            // Setup fingerprint button if biometric is supported
            if (biometricReady) {
                val isFingerprintEnabled = SessionManager.repository?.prefsStore?.isFingerprintLoginActive()!!
                if (isFingerprintEnabled) {
                    dialogBinding.ivFingerprintMpin.visibility = View.VISIBLE
                    dialogBinding.btnMpinLogin.visibility = View.GONE
                    dialogBinding.viewLine.visibility = View.VISIBLE
                    // After a logout redirect the prompt is not opened automatically, but the
                    // fingerprint icon is still visible and has its own click handler.
                    if (!timeOut) {
                        biometricPrompt.authenticate(promptInfo)
                    }
                } else {
                    dialogBinding.ivFingerprintMpin.visibility = View.GONE
                    dialogBinding.viewLine.visibility = View.GONE
                    dialogBinding.btnMpinLogin.visibility = View.VISIBLE
                }
            } else {
                dialogBinding.ivFingerprintMpin.visibility = View.GONE
                dialogBinding.viewLine.visibility = View.GONE
                dialogBinding.btnMpinLogin.visibility = View.VISIBLE
            }

            // Show forget MPIN option
            dialogBinding.txtForgetMpin.visibility = View.VISIBLE
            val forgotText = "<u>Forget MPIN</u>"
            // The HTML u tag renders the link text underlined; FROM_HTML_MODE_LEGACY needs API 24
            // or later.
            dialogBinding.txtForgetMpin.text = (Html.fromHtml(forgotText, Html.FROM_HTML_MODE_LEGACY))
            dialogBinding.txtForgetMpin.setOnClickListener(ClickHandler3(this, 1))
        } else {
            // Confirm MPIN mode
            dialogBinding.viewLine.visibility = View.GONE
            dialogBinding.ivFingerprintMpin.visibility = View.GONE
            // Confirm mode shows both PIN fields and rlMobile and hides the forget option and the
            // fingerprint icon.
            dialogBinding.confirmPIN.visibility = View.VISIBLE
            dialogBinding.rlMobile.visibility = View.VISIBLE
            dialogBinding.txtForgetMpin.visibility = View.GONE
            dialogBinding.verifyResult.text = getString(R.string.please_confirm_your_mpin)
        }

        // Configure dialog window
        mpinDialog.window!!.apply {
            // Removing the dim keeps the activity behind the dialog fully visible.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = WindowManager.LayoutParams().apply {
                // copyFrom keeps the window's existing attributes, so only gravity, width and
                // height are overridden.
                copyFrom(getAttributes())
                gravity = Gravity.BOTTOM
                // Dialog takes 85% of the screen width
                width = (CoreHelpers.getScreenWidth(this@Mact) * 0.85).toInt()
                // For a 1080-pixel-wide screen the width is (1080 * 0.85).toInt() = 918, and the
                // height follows the content.
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            // The attributes apply only when this copy is assigned back to the window.
            attributes = layoutParams
        }

        // Setup click listeners
        dialogBinding.btnMpinLogin.setOnClickListener(ClickListener(this, 1))

        // Setup MPIN text watchers
        dialogBinding.confirmPIN.addTextChangedListener(PinWatcher(dialogBinding))
        // PinWatcher watches the confirm field, and MpinTextWatcher watches the main field, where
        // both typed input and the biometric-filled value arrive.
        dialogBinding.edtMpin.addTextChangedListener(MpinTextWatcher(dialogBinding, this))
        dialogBinding.ivFingerprintMpin.setOnClickListener(ClickHandler(this, 1))

        // Handle the keyboard action on the MPIN field
        dialogBinding.edtMpin.setOnEditorActionListener(EditorActionHandler(this))

        // Observe ViewModel changes
        mpinViewModel.errorLiveData.observe(this, MessageObserver(this, 0))
        // Each observer is bound to this activity's lifecycle; the loading value set to true
        // earlier is delivered once the activity starts, so the spinner shows without a second
        // update.
        mpinViewModel.loadingLiveData.observe(this, ScreenObserver(this, 3))
        mpinViewModel.mpinVerified.observe(this, DialogObserver(this, 3))
        mpinViewModel.authenticate.observe(this, StatusObserver())
        mpinViewModel.userBlocked.observe(this, ChangeObserver(this, 2))
        mpinViewModel.updateLink.observe(this, MessageObserver(this, 1))
    }

    /**
     * The isInitialized check covers an onCreate that returned early before the dialog existed;
     * the dialog is dismissed before super.onDestroy() so its window is removed while the activity
     * is still alive.
     */
    override fun onDestroy() {
        // The dialog's window goes with the activity.
        if (::mpinDialog.isInitialized) mpinDialog.dismiss()
        super.onDestroy()
    }
}
