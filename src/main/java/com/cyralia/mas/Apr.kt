/*
 * Sets up process-wide state when the app starts and handles the results of the security checks.
 * onCreate stores the instance, gives CryptoUtils the context, sets the Firebase AppType property
 * and observes the process lifecycle. It then builds the data-layer singletons once and passes the
 * repository to SessionManager. Finally it builds an ApiConfig, registers a SecurityEventReceiver
 * with this class as its listener, and starts the checks with CoreHelpers.initSecurity. The
 * receiver calls the Listener overrides here: some only log, some also show a toast, and the
 * malware, hook, device binding and root cases end the process.
 */
package com.cyralia.mas

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.multidex.MultiDex
import com.google.firebase.analytics.FirebaseAnalytics
import com.cyralia.mas.data.files.Fds
import unnamed.AppUtils
import unnamed.ApiConfig
import unnamed.CoreHelpers
import unnamed.CryptoUtils
import unnamed.Logger
import unnamed.PrefsStore
import unnamed.SearchRepository
import unnamed.SecurityEventReceiver
import unnamed.SessionData
import unnamed.SessionManager
import java.io.File
import java.util.Locale
import kotlin.system.exitProcess

/**
 * Receives process lifecycle events through the annotated methods once onCreate registers it, and
 * security events through SecurityEventReceiver.
 */
open class Apr : Application(), LifecycleObserver, SecurityEventReceiver.Listener {
    /**
     * Set in onCreate; because it is lateinit, reading it before then throws.
     */
    lateinit var mFirebaseAnalytics: FirebaseAnalytics

    /**
     * Shows a short toast and then ends the process with status 0 straight away; hook and device
     * binding detection do the same.
     */
    override fun onMalwareDetected() {
        Logger.e("onMalwareDetected()")
        Toast.makeText(applicationContext, "Malware Detected", Toast.LENGTH_SHORT).show()
        exitProcess(0)
    }

    override fun onDebuggerDetected() {
        Logger.e("onDebuggerDetected()")
    }

    override fun onHookDetected() {
        Logger.e("onHookDetected()")
        Toast.makeText(applicationContext, "Hook Detected", Toast.LENGTH_SHORT).show()
        exitProcess(0)
    }

    override fun onUntrustedInstallationSourceDetected() {
        Logger.e("onUntrustedInstallationSourceDetected()")
    }

    /**
     * Shows a toast but leaves the process running, unlike the malware and hook cases; emulator
     * detection behaves the same way.
     */
    override fun onTamperDetected() {
        Logger.e("onTamperDetected()")
        Toast.makeText(applicationContext, "Tamper Detected",Toast.LENGTH_SHORT).show()
    }

    override fun onObfuscationIssuesDetected() {
        Logger.e("onObfuscationIssuesDetected()")
    }

    override fun onRootDetected() {
        Logger.e("onRootDetected()")
        Toast.makeText(applicationContext, "Application is not allowed to use on rooted device", Toast.LENGTH_LONG).show()
        // The exit is posted to the main looper with a 2000 ms delay, so the long toast gets two
        // seconds before the process ends.
        val handler = Handler(Looper.getMainLooper())
        // Do some action which will run after given delay
        handler.postDelayed({ exitProcess(0) }, 2000)
    }

    override fun onEmulatorDetected() {
        Logger.e("onEmulatorDetected()")
        Toast.makeText(applicationContext, "Emulator Detected",Toast.LENGTH_SHORT).show()
    }

    override fun onDeviceBindingDetected() {
        Logger.e("onDeviceBindingDetected()")
        Toast.makeText(applicationContext, "Device Binding Detected", Toast.LENGTH_SHORT).show()
        exitProcess(0)
    }

    /**
     * This and the methods below run on ProcessLifecycleOwner events after onCreate adds this
     * object as an observer; each one only logs the event name.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onAppCreate() {
        AppUtils.logMessage("onAppCreate")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onAppDestroy() {
        AppUtils.logMessage("onAppDestroy")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onAppPause() {
        AppUtils.logMessage("onAppPause")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onAppResume() {
        AppUtils.logMessage("onAppResume")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppStart() {
        AppUtils.logMessage("onAppStart")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppStop() {
        AppUtils.logMessage("onAppStop")
    }

    override fun onCreate() {
        super.onCreate()
        // Set first so that the lateinit companion field is ready for any code reached from the
        // steps below.
        instance = this
        // Services such as the push service encrypt without an activity having set it first.
        CryptoUtils.appContext = applicationContext

        MultiDex.install(this)

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // The environment is fixed to live, so the LIVE branch runs and AppType becomes
        // Production.
        val environment = "live"
        // Locale.ROOT keeps the upper-casing independent of the device language, so the comparison
        // with UAT and LIVE gives the same result on every device.
        if (environment.uppercase(Locale.ROOT) == "UAT") {
            mFirebaseAnalytics.setUserProperty("AppType", "UAT")
        }
        else if (environment.uppercase(Locale.ROOT) == "LIVE") {
            mFirebaseAnalytics.setUserProperty("AppType", "Production")
        }
        // After this call, the annotated lifecycle methods above receive events for the whole
        // process.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // Builds the data layer singletons once and hands the repository to the session manager.
        val context: Context = applicationContext
        // The repository is checked once before the lock and again inside it, so only the first
        // caller that finds it null builds the data layer.
        if (SessionManager.repository == null) {
            synchronized(SessionManager::class.java) {
                if (SessionManager.repository == null) {
                    // getExternalFilesDir returns null when shared storage is not mounted; the
                    // app's own files directory stands in for it then.
                    val internFiles: File = context.cacheDir!!
                    val externFiles: File = context.getExternalFilesDir(null) ?: context.filesDir
                    // Mode 0 is Context.MODE_PRIVATE.
                    val sharedPreferences: SharedPreferences = context.getSharedPreferences("icici_mas", 0)
                    // Each singleton below is created only if it is still absent, so any instance
                    // made earlier is reused rather than replaced.
                    if (PrefsStore.instance == null) {
                        synchronized(PrefsStore::class.java) {
                            if (PrefsStore.instance == null) {
                                PrefsStore.instance = PrefsStore(sharedPreferences)
                            }
                        }
                    }
                    val prefsDataSource = PrefsStore.instance!!
                    if (SessionData.instance == null) {
                        synchronized(SessionData::class.java) {
                            if (SessionData.instance == null) {
                                SessionData.instance = SessionData()
                            }
                        }
                    }
                    val remoteDataSource = SessionData.instance!!
                    if (Fds.instance == null) {
                        synchronized(Fds::class.java) {
                            if (Fds.instance == null) {
                                // Fds receives the cache directory and either the external files
                                // directory or the fallback chosen above.
                                Fds.instance = Fds(internFiles, externFiles)
                            }
                        }
                    }
                    Fds.instance!!
                    if (SearchRepository.instance == null) {
                        synchronized(SearchRepository::class.java) {
                            if (SearchRepository.instance == null) {
                                // The repository combines the preferences store and the session
                                // data built just above.
                                SearchRepository.instance = SearchRepository(prefsDataSource, remoteDataSource)
                            }
                        }
                    }
                    SessionManager.repository = SearchRepository.instance
                }
            }
        }

        Logger.register(Logger.Sink())
        val prodWatcherMail = "john@example.com"
        val isProd = true

        // Initialize config
        val config = ApiConfig.Builder(pins).run{
            this.watcherMail = prodWatcherMail
            this.additionalPins = noPins
            this.prodBuild = isProd
            ApiConfig(this)
        }

        // The receiver is registered before initSecurity, so events sent while the checks start
        // are delivered to this listener.
        val broadcastReceiver: BroadcastReceiver = SecurityEventReceiver(this)
        // LocalBroadcastManager delivers only within this process; the action string is decoded at
        // runtime by CoreHelpers.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            broadcastReceiver,
            IntentFilter(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("5FE452CA552931D8B562C4")))
        )

        // Starts the checks with the built config; their results come back through the receiver as
        // calls to the Listener methods above.
        CoreHelpers.initSecurity(this, config)
    }

    object InstanceHolder {
        val instance = Apr()
    }

    companion object {
        @JvmField
        val pins = arrayOf("7Mld6D8rgBNazJZnmollI032k7x2GPwndG1pT3paE18=")
        /**
         * Passed as additionalPins, so no pins are added beyond those in pins.
         */
        val noPins: Array<String> = arrayOf()
        /**
         * Assigned at the start of onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: Apr
    }
}
