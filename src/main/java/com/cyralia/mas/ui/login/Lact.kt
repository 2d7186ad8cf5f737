/*
 * Runs the login screen. Each time it is created or resumed, it first looks up a fixed list of
 * package names and probes for one class name, and it ends the process if either is found. Once
 * those checks pass, onCreate sets the app directory and may log in with a token passed in the
 * launch intent. It also queues requests for company names and the app version, and shows a login
 * dialog whose listeners and LiveData observers connect its views to LoginViewModel. Permission
 * requests follow, and if no token arrived and an MPIN is set, Mact replaces the dialog.
 */
package com.cyralia.mas.ui.login

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.cyralia.mas.R
import com.cyralia.mas.data.wrapper.CompanyName
import com.cyralia.mas.ui.base.BaseActivity
import com.cyralia.mas.ui.mpin.Mact
import kotlin.jvm.internal.Ref
import kotlin.system.exitProcess
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import unnamed.ActionClickListener
import unnamed.ActivityLoginBinding
import unnamed.ApiClient
import unnamed.AppUtils
import unnamed.LoginVersionResponseHandler
import unnamed.AppVersionCallback
import unnamed.ChangeObserver
import unnamed.CompaniesCallback
import unnamed.CompanyNameCallback
import unnamed.CryptoUtils
import unnamed.CoreHelpers
import unnamed.DialogCancelListener
import unnamed.DialogObserver
import unnamed.EditorActionListener
import unnamed.ListCountObserver
import unnamed.LoginCallback
import unnamed.LoginDialogBinding
import unnamed.LoginUotmCallback
import unnamed.LoginViewModel
import unnamed.PasswordToggleListener
import unnamed.PermissionHelper
import unnamed.ScreenObserver
import unnamed.SettingsPrompt
import unnamed.SessionManager
import unnamed.StateObserver
import java.util.Locale

class Lact : BaseActivity() {

    lateinit var loginDialogBinding: LoginDialogBinding
    lateinit var activityLoginBinding: ActivityLoginBinding
    lateinit var loginViewModel: LoginViewModel
    lateinit var loginDialog: Dialog
    /**
     * Set to true as soon as the launch extras hold a JSON object with a "token" key, even if no
     * request is sent. It is read at the end of onCreate to skip the redirect to Mact.
     */
    var hasToken=false
    var companyNames: ArrayList<CompanyName> = arrayListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityLoginBinding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        loginViewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        // The application context outlives this activity, so keeping it in CryptoUtils does not
        // hold the activity in memory.
        applicationContext?.let { CryptoUtils.appContext = it }
        // The same list and lookup are repeated in onResume, so any change to the package names
        // has to be made in both places.
        var keyloggerPackages: List<String> = mutableListOf(
            "com.abifog.lokiboard",
            "apk.typingrecorder",
            "com.gpow.keylogger",
            "com.onemanarmy.keylogger",
            "com.mni.password.manager.keylogger",
            "com.AwamiSolution.smartkeylogger",
            "monitor.sampledev.androidkeylogger",
            "com.as.keylogger")
        var isKeyloggerFound = false
        for (i in keyloggerPackages) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // so reaching the next line means this name is present. The break stops at the
                // first match.
                packageManager.getPackageInfo(i, PackageManager.GET_ACTIVITIES)
                isKeyloggerFound = true
                break
            } catch (e: PackageManager.NameNotFoundException) {
                // If a NameNotFoundException is caught, it means the package is not installed.

            }
        }

        if (isKeyloggerFound) {
            // If any one of the specified packages is found, show a Toast and exit the app.
            Toast.makeText(
                this,
                "The app cannot be installed because keylogging app is already installed.",
                Toast.LENGTH_LONG
            ).show()
            // Close the app.
            finish()
            // exitProcess ends the whole process, so nothing after this block runs for this
            // launch.
            exitProcess(0)
        }
        // Local function that reports true only when Class.forName can load the given class name.
        // A ClassNotFoundException maps to false.
        fun isFridaDetected(): Boolean {
            var fridaDetected = false
            try {
                // Check if the Frida-related classes are present
                Class.forName("com.frida.agent")
                fridaDetected = true

            } catch (e: ClassNotFoundException) {
                // Frida-related classes not found, indicating Frida might not be in use
                fridaDetected = false
            }
            return fridaDetected
        }
        if (isFridaDetected()){
            Toast.makeText(this, "Frida Detected!", Toast.LENGTH_LONG).show()
            finish()
            exitProcess(0)
        }else{

            // From Android Q on, the directory is placed under the app-specific external files
            // directory. Below Q, it goes under the shared external storage root. In both cases it
            // ends with ACMEPORTAL/.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                AppUtils.appDirPath = "${getExternalFilesDir(null)?.absolutePath}/ACMEPORTAL/"
            }else{
                AppUtils.appDirPath = "${Environment.getExternalStorageDirectory().path}/ACMEPORTAL/"
            }

            AppUtils.logMessage("")

            val extras: Bundle? = intent.extras
            if(extras!=null){
                // getString with a default returns an empty string when the "data" key is absent,
                // so the isNotBlank check covers both a missing key and blank text.
                val tokenJson: String = extras.getString("data", "")
                if(tokenJson.isNotBlank()){
                    // Text that is not a JSON object carries no token.
                    val jsonObject = runCatching { JSONObject(tokenJson) }.getOrDefault(JSONObject())
                    if (jsonObject.has("token")){
                        // The token is wrapped unchanged: {"token":"abc"} becomes the request body
                        // {"RequestPacket":"abc"}, sent as application/json.
                        val token: String = jsonObject.getString("token")
                        hasToken=true
                        val jsonObject1 = JSONObject()
                        jsonObject1.put("RequestPacket", token)
                        AppUtils.logMessage("loginUOTM json prepared")
                        val requestBody: RequestBody =
                            jsonObject1.toString().toRequestBody("application/json".toMediaType())
                        val repository = SessionManager.repository
                        if (repository != null) {
                            // The loading flag is raised before the call is queued, so the
                            // observer on loadingLiveData sees the request as pending. The result
                            // arrives through LoginCallback on LoginUotmCallback.
                            loginViewModel.loadingLiveData.setValue(true)
                            ApiClient.getApiService().loginUOTM(repository.contentType, requestBody)
                                .enqueue(LoginCallback(LoginUotmCallback(loginViewModel)))
                        }
                    }
                }
            }

            AppUtils.logAnalyticsEvent("LOGIN_SCREEN", Bundle())

            // The loading flag is raised as each request is queued. A call is only made when
            // the session has a repository.
            if (SessionManager.repository != null) {
                loginViewModel.loadingLiveData.setValue(true)
                ApiClient.getApiService().getCompanyName()
                    .enqueue(CompanyNameCallback(CompaniesCallback(loginViewModel)))
            }

            // The dialog layout is inflated with no parent and not attached. The Dialog then takes
            // its root view through setContentView.
            loginDialogBinding =
                DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.login_dialog, null, false)
            loginDialogBinding.setViewModel(loginViewModel)
            loginDialog = Dialog(this)
            loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Back can cancel the dialog but a touch outside cannot. Any cancel runs the
            // DialogCancelListener set a few lines below.
            loginDialog.setCancelable(true)
            loginDialog.setCanceledOnTouchOutside(false)
            loginDialog.setContentView(loginDialogBinding.getRoot())
            loginDialog.show()
            loginDialog.setOnCancelListener(DialogCancelListener(this, 1))

            loginDialogBinding.errorMessage.setVisibility(View.GONE)

            // The same BooleanRef instance is handed to both toggle listeners, so a change made
            // through one is visible to the other. Its element starts at false, matching the
            // masked password set on the next line.
            val isPasswordVisible = Ref.BooleanRef()
            loginDialogBinding.edPassword.setTransformationMethod(PasswordTransformationMethod.getInstance())

            // The !! throws NullPointerException if the dialog has no window.
            val window = loginDialog.getWindow()!!
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Attributes are copied from the current window first, so only gravity, width and
            // height change. On a 1080-pixel-wide screen, the width becomes (1080 * 0.85).toInt()
            // = 918 pixels, with the dialog at the bottom.
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(window.attributes)
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = (CoreHelpers.getScreenWidth(this) * 0.85).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setAttributes(layoutParams)

            loginDialogBinding.toggleLogin.setOnClickListener(ActionClickListener(isPasswordVisible, this, 1))

            loginDialogBinding.togglePassword.setOnClickListener(PasswordToggleListener(this, isPasswordVisible))

            loginDialogBinding.edPassword.setOnEditorActionListener(EditorActionListener(this))

            // Each observer is bound to this activity's lifecycle, so LiveData updates reach it
            // only while the activity is active. Observers are removed on destroy.
            loginViewModel.loadingLiveData.observe(this, ChangeObserver(this, 1))

            loginViewModel.errorLiveData.observe(this, StateObserver(this, 2))

            loginViewModel.loginSuccess.observe(this, ScreenObserver(this, 2))

            loginViewModel.updateLink.observe(this, DialogObserver(this, 2))

            loginViewModel.companies.observe(this, ListCountObserver(this, 1))

            // The build type is written in code and becomes "LIVE" after uppercasing, so it is
            // only logged, not read from the build.
            val buildType: String = "live".uppercase(Locale.getDefault())
            val versionName: String = "3.3"
            AppUtils.logMessage("buildType : $buildType , versionName : $versionName")
            AppUtils.logMessage(
                "width : " + CoreHelpers.getScreenWidth(this) + " , height : " + CoreHelpers.getScreenHeight(
                    this
                )
            )
            // With versionName "3.3", the label reads "Ver 3.3".
            activityLoginBinding.version.text = String.format("%s %s", "Ver", versionName)
            AppUtils.logMessage("biometricReady=${biometricReady}")
            val biometricPermissions = arrayOf(android.Manifest.permission.USE_BIOMETRIC)
            // The list is built from up to two sources: PermissionHelper.required on Android 13
            // (TIRAMISU) and above, and USE_BIOMETRIC when biometricReady is true. An empty list
            // skips the request entirely.
            val permissionList = mutableListOf<String>().apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    addAll(PermissionHelper.required)
                }
                if (biometricReady) addAll(biometricPermissions)
            }
            AppUtils.logMessage("permissions =" + permissionList.size)
            if (permissionList.isNotEmpty()) {
                requestPermissions(
                    permissionList.toTypedArray(), object : PermissionHelper.PermissionListener {
                        override fun onAllGranted() {
                            // The app directory is created after a grant only if read/write access
                            // is actually held at that point.
                            if (hasReadWriteAccess())
                                AppUtils.createAppDir()
                        }

                        override fun onShowRationale() {
                            // The first lambda opens the app settings screen; the second does
                            // nothing, so dismissing the prompt leaves the permissions as they
                            // are.
                            showPermissionDialog({ openAppSettings(SettingsPrompt()) },
                                {})
                        }

                        override fun onDenied() {
                            showToast("You have denied certain permissions that Acme Portal requires")
                        }
                    })
            }
            // This check runs right away, without waiting for the request above, so the directory
            // is created now when access is already held. It may be created again from
            // onAllGranted.
            if (hasReadWriteAccess())
                AppUtils.createAppDir()
            // This is the third request that can raise the loading flag in onCreate, after the
            // token login and the company names. Like the others, it is only queued when the
            // session has a repository.
            if (SessionManager.repository != null) {
                loginViewModel.loadingLiveData.setValue(true)
                ApiClient.getApiService().getAppVersion()
                    .enqueue(AppVersionCallback(LoginVersionResponseHandler(loginViewModel)))
            }
            if(!hasToken){
                if(loginViewModel.mpinSet){
                    // cancel() also fires the DialogCancelListener set earlier, so that listener's
                    // work runs before Mact is started.
                    loginDialog.cancel()
                    val intent= Intent(this, Mact::class.java)
                    startActivity(intent)
                }
            }

        }


    }



    /** Shows a login error in the dialog. */
    fun handleMessage(message: String) {
        // loginDialogBinding is lateinit and assigned only after the launch checks pass in
        // onCreate. Calling this before then throws UninitializedPropertyAccessException.
        loginDialogBinding.errorMessage.text = message
        loginDialogBinding.errorMessage.visibility = View.VISIBLE
    }

    companion object {
        internal const val initialFlag = 0
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        // Repeating the checks here catches a listed package or the probed class that appears
        // while the app is in the background, each time the screen returns to the foreground.
        super.onResume()
        var keyloggerPackages: List<String> = mutableListOf(
            "com.abifog.lokiboard",
            "apk.typingrecorder",
            "com.gpow.keylogger",
            "com.onemanarmy.keylogger",
            "com.mni.password.manager.keylogger",
            "com.AwamiSolution.smartkeylogger",
            "monitor.sampledev.androidkeylogger",
            "com.as.keylogger")
        var isKeyloggerFound = false
        for (i in keyloggerPackages) {
            try {
                packageManager.getPackageInfo(i, PackageManager.GET_ACTIVITIES)
                isKeyloggerFound = true
                break
            } catch (e: PackageManager.NameNotFoundException) {
                // If a NameNotFoundException is caught, it means the package is not installed.

            }
        }

        if (isKeyloggerFound) {
            // If any one of the specified packages is found, show a Toast and exit the app.
            Toast.makeText(
                this,
                "The app cannot be installed because keylogging app is already installed.",
                Toast.LENGTH_LONG
            ).show()
            // Close the app.
            finish()
            exitProcess(0)
        }
        fun isFridaDetected(): Boolean {
            var fridaDetected = false
            try {
                // Check if the Frida-related classes are present
                Class.forName("com.frida.agent")
                fridaDetected = true

            } catch (e: ClassNotFoundException) {
                // Frida-related classes not found, indicating Frida might not be in use
                fridaDetected = false
            }
            return fridaDetected
        }
        // Unlike onCreate, there is no else branch, so a resume that passes both checks does
        // nothing more.
        if (isFridaDetected()){
            Toast.makeText(this, "Frida Detected!", Toast.LENGTH_LONG).show()
            finish()
            exitProcess(0)
        }
    }



}
