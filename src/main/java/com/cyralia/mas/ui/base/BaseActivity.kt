/*
 * Base activity for the app's screens. In `onCreate` it gives `CryptoUtils` the application
 * context, runs two environment checks and ends the process if either one matches, marks the
 * window secure, and records in `biometricReady` whether biometrics can be used. `onResume`
 * repeats both environment checks each time the screen comes back to the foreground. Permission
 * handling is a two-step flow: `requestPermissions` stores a listener and either answers at once
 * or asks the system. The system's reply arrives in `onRequestPermissionsResult`, which re-runs
 * `allPermissionsGranted` and sends the result to one of three listener callbacks. Progress is
 * shown through a single dialog reference that `showProgress` replaces.
 */
package com.cyralia.mas.ui.base

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kotlin.system.exitProcess
import unnamed.AppUtils
import unnamed.CancelClickListener
import unnamed.ConfirmClickListener
import unnamed.CryptoUtils
import unnamed.PermissionHelper
import unnamed.PermissionHelper.PermissionListener
import unnamed.PermissionHelper.SettingsListener

public open class BaseActivity : AppCompatActivity(), PermissionHelper {
    /**
     * Holds the most recent dialog only, and `showProgress` dismisses it before it is overwritten.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Set by `requestPermissions` and read by `onRequestPermissionsResult`, so results that arrive
     * before any request reach no listener.
     */
    private var permissionListener: PermissionListener? = null
    /**
     * Starts false and becomes true only when `canAuthenticate` returns `BIOMETRIC_SUCCESS` in
     * `onCreate`; result codes not listed in that `when` leave it unchanged.
     */
    public var biometricReady: Boolean = false


    public open fun showProgress(
        msg: String = "",
    ) {
        dismissProgress()
        // Indeterminate and not cancelable, so the back key cannot close it; a blank message such
        // as "  " falls back to the default text.
        progressDialog = ProgressDialog.show(
            this,
            "",
            if (msg.isBlank()) "Please wait..." else msg,
            true,
            false
        )
    }

    public fun dismissProgress() {
        progressDialog?.dismiss()
    }


    /**
     * Final, so subclasses cannot change this routing. The outcome comes from
     * `allPermissionsGranted` rather than from `grantResults`, so it reflects the SDK-specific
     * check, not the array that was requested.
     */
    public final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        AppUtils.logMessage("permissions=${permissions.contentDeepToString()}")
        if (allPermissionsGranted()) {
            permissionListener?.onAllGranted()
        } else {
            // Set to true when any permission in the result may still show a rationale. When none
            // can (for example after "don't ask again"), the flow falls through to `onDenied`.
            var shouldShowSettings = false
            for (permission: String in permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    shouldShowSettings = true
                }
            }
            if (shouldShowSettings) {
                permissionListener?.onShowRationale()
            } else {
                permissionListener?.onDenied()
            }
        }
    }

    /**
     * Opens the system details screen for this package; the result returns through
     * `onActivityResult` under request code 10000.
     */
    public fun openAppSettings(settingsListener: SettingsListener) {
        val intent = Intent()
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.setData(uri)
        startActivityForResult(intent, 10000)
    }

    /**
     * What counts as granted depends on the SDK level. On API 33 and above it is only notification
     * posting, below API 29 it is both storage permissions, and from 29 to 32 the answer is always
     * true.
     */
    public fun allPermissionsGranted(): Boolean {
        val sdkVersion = Build.VERSION.SDK_INT
        return when {
            sdkVersion >= Build.VERSION_CODES.TIRAMISU -> // Android 13+
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED

            sdkVersion < Build.VERSION_CODES.Q -> // Android 9 and lower
                hasReadWriteAccess()

            else -> // Android 10 to 12
                true
        }
    }


    /**
     * Returns true only when both the read and write storage checks report granted.
     */
    public fun hasReadWriteAccess(): Boolean {
        AppUtils.logMessage("BaseActivity :: hasReadWriteAccess()")

        val READ_EXTERNAL_STORAGE_PERMISSION = ContextCompat.checkSelfPermission(
            this, Manifest.permission.READ_EXTERNAL_STORAGE
        )

        val WRITE_EXTERNAL_STORAGE_PERMISSION = ContextCompat.checkSelfPermission(
            this, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )


        if ((READ_EXTERNAL_STORAGE_PERMISSION == PackageManager.PERMISSION_GRANTED &&
                    WRITE_EXTERNAL_STORAGE_PERMISSION == PackageManager.PERMISSION_GRANTED)
        ) {
            return true
        } else {
            return false
        }
    }

    public fun showToast(msg: String) {
        Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    public fun requestPermissions(
        permissionRequest: Array<String>,
        listener: PermissionListener,
    ) {
        // The listener is stored before the check so that a later system result still reaches it.
        permissionListener = listener
        // When the check already passes, `onAllGranted` runs synchronously and no system dialog
        // appears, whatever `permissionRequest` contains.
        if (allPermissionsGranted())
        {
            AppUtils.logMessage("allPermissionGiven=${allPermissionsGranted()}")

            listener.onAllGranted()

        } else {
            // The request code 1532 is not compared in `onRequestPermissionsResult`, so every
            // result is handled the same way.
            ActivityCompat.requestPermissions(
                this,
                permissionRequest,
                1532
            )
            AppUtils.logMessage("allPermission Not Given ")
        }
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Runs before the environment checks, so `CryptoUtils` has a context even if the process
        // ends below.
        applicationContext?.let { CryptoUtils.appContext = it }
        // Exit if a known keylogger app is installed
        val keyloggerPackages = mutableListOf(
            "com.abifog.lokiboard",
            "apk.typingrecorder",
            "com.gpow.keylogger",
            "com.onemanarmy.keylogger",
            "com.mni.password.manager.keylogger",
            "com.AwamiSolution.smartkeylogger",
            "monitor.alexdoe.androidkeylogger",
            "com.as.keylogger"
        )
        var isKeyloggerFound = false
        // `getPackageInfo` throws `NameNotFoundException` for a package that is not present, so
        // reaching the next line means a match, and the loop stops at the first one.
        for (pkg in keyloggerPackages) {
            try {
                packageManager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES)
                isKeyloggerFound = true
                break
            } catch (e: PackageManager.NameNotFoundException) {
                // Package not found, continue checking next package
            }
        }

        if (isKeyloggerFound) {
            Toast.makeText(
                this,
                "The app cannot be installed because keylogging app is already installed.",
                Toast.LENGTH_LONG
            ).show()
            finish()
            // Ends the whole process, so none of the later `onCreate` steps run.
            exitProcess(0)
        }

        // Exit if the Frida agent class is loadable
        val isFridaDetected = try {
            Class.forName("com.frida.agent")
            true
        } catch (_: ClassNotFoundException) {
            false
        }

        // A class that loads means the name resolved in this process, and the process then ends as
        // above.
        if (isFridaDetected) {
            Toast.makeText(this, "Frida Detected!", Toast.LENGTH_LONG).show()
            finish()
            exitProcess(0)
        }
        // Applied to every subclass; it blocks screenshots and screen recording of this window.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        val biometricManager = BiometricManager.from(this)
        // Uses the no-argument `canAuthenticate`; codes other than the four listed are ignored.
        when (biometricManager.canAuthenticate()) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                biometricReady = true
                AppUtils.logMessage("App can authenticate using biometrics.")
            }

            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                biometricReady = false
                AppUtils.logMessage("No biometric features available on this device.")
            }

            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                biometricReady = false
                AppUtils.logMessage("Biometric features are currently unavailable.")
            }

            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                biometricReady = false
                AppUtils.logMessage("The user hasn't associated any biometric credentials with their account.")
            }
        }
    }

    /**
     * Shows a two-button dialog: `okBody` runs on "Yes" and `cancelBody` on "No", through the
     * listener wrappers. It is not connected to `permissionListener`.
     */
    public fun showPermissionDialog(okBody: () -> Unit, cancelBody: () -> Unit) {
        AlertDialog.Builder(this)
            .setMessage("You have denied certain permissions that Sample Banking requires. Do you want to enabled them?")
            .setPositiveButton("Yes", ConfirmClickListener(okBody = okBody))
            .setNegativeButton("No", CancelClickListener(cancelBody = cancelBody))
            .create()
            .show()
    }

    /**
     * Repeats the installed-package and class checks on each resume, so a match that appears while
     * the app is in the background ends the process on return. Unlike `onCreate`, it does not set
     * flags or biometrics.
     */
    override fun onResume() {
        super.onResume()
        // Exit if a known keylogger app is installed
        val keyloggerPackages = mutableListOf(
            "com.abifog.lokiboard",
            "apk.typingrecorder",
            "com.gpow.keylogger",
            "com.onemanarmy.keylogger",
            "com.mni.password.manager.keylogger",
            "com.AwamiSolution.smartkeylogger",
            "monitor.alexdoe.androidkeylogger",
            "com.as.keylogger"
        )
        var isKeyloggerFound = false
        for (pkg in keyloggerPackages) {
            try {
                packageManager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES)
                isKeyloggerFound = true
                break
            } catch (e: PackageManager.NameNotFoundException) {
                // Package not found, continue checking next package
            }
        }

        if (isKeyloggerFound) {
            Toast.makeText(
                this,
                "The app cannot be installed because keylogging app is already installed.",
                Toast.LENGTH_LONG
            ).show()
            finish()
            exitProcess(0)
        }

        // Exit if the Frida agent class is loadable
        val isFridaDetected = try {
            Class.forName("com.frida.agent")
            true
        } catch (_: ClassNotFoundException) {
            false
        }

        if (isFridaDetected) {
            Toast.makeText(this, "Frida Detected!", Toast.LENGTH_LONG).show()
            finish()
            exitProcess(0)
        }
    }
}
