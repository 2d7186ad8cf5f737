/*
 * Starts Lact under Robolectric and checks the login dialog and what follows it. The tests cover
 * the company spinner, the password toggle, the user data stored after a good login, the error
 * texts and a token passed in the launch intent. They also cover the version update dialog, the
 * exit when a given package is installed and the answers to a permission request. launch waits
 * until the company spinner holds both entries, and login fills the two fields and taps
 * togglePassword to send them. Outcomes are read from loginViewModel, the prefs store, the
 * activities Screens.started reports and the latest toast.
 */
package com.cyralia.mas

import android.Manifest
import android.content.Intent
import android.content.pm.PackageInfo
import android.text.method.PasswordTransformationMethod
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.cyralia.mas.ui.login.Lact
import com.cyralia.mas.ui.mpin.Mact
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Host
import standin.StubServer
import unnamed.CryptoUtils
import unnamed.LoginDialogBinding
import unnamed.SessionManager
import unnamed.VersionUpdateLayBinding

/** Jobs A1, A2, L1–L5, L7: the app starts on the login dialog and logs in against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = Host.prepare()
    }

    private fun launch(intent: Intent? = null): Lact {
        val lact = Robolectric.buildActivity(Lact::class.java, intent).setup().get()
        // The spinner adapter holds two entries once the company list has arrived; before that it
        // may be null, hence the ?.
        Host.idleUntil { lact.loginDialogBinding.companySpinner.adapter?.count == 2 }
        return lact
    }

    private fun login(lact: Lact, user: String, password: String) {
        lact.loginDialogBinding.userId.setText(user)
        lact.loginDialogBinding.edPassword.setText(password)
        // The login is sent by tapping togglePassword, while toggleLogin is the control that
        // switches password visibility.
        Screens.tap(lact.loginDialogBinding.togglePassword)
    }

    @Test
    fun startShowsTheLoginDialogWithTheSeedsCompanies() {
        val lact = launch()
        // The application class in use is Apr.
        assertTrue(RuntimeEnvironment.getApplication() is Apr)
        assertTrue(lact.loginDialog.isShowing)
        val spinner = lact.loginDialogBinding.companySpinner
        // Entry 1 is one of the two companies, and selecting it is read back through
        // loginViewModel.companyName.
        assertEquals("Cyralia Logistics", (spinner.adapter.getItem(1) as com.cyralia.mas.data.wrapper.CompanyName).CompanyName)
        spinner.setSelection(1)
        Host.idleUntil { lact.loginViewModel.companyName.get() == "Cyralia Logistics" }
        // The version label shows the app's version, the value the update test compares against.
        assertEquals("Ver 3.3", lact.activityLoginBinding.version.text.toString())
        // The picture folders are subfolders of the app's base folder.
        val folders = com.cyralia.mas.data.files.Fds.instance!!
        // Both picture folders must have externalBaseDir as their parent.
        assertEquals(listOf(folders.externalBaseDir, folders.externalBaseDir), listOf(folders.profilePicDir.parentFile, folders.capturedPicDir.parentFile))
    }

    @Test
    fun theEyeShowsAndHidesThePassword() {
        val dialog = launch().loginDialogBinding
        Screens.tap(dialog.toggleLogin)
        // After one tap the password field has no password transformation, so the text is shown; a
        // second tap restores it.
        assertTrue(dialog.edPassword.transformationMethod !is PasswordTransformationMethod)
        Screens.tap(dialog.toggleLogin)
        assertTrue(dialog.edPassword.transformationMethod is PasswordTransformationMethod)
    }

    @Test
    fun aGoodLoginStoresTheUserAndOpensMpin() {
        val lact = launch()
        login(lact, "E1001", "Welcome@1")
        Host.idleUntil { lact.loginViewModel.loginSuccess.value == true }
        // A good login stores the user id, name and company in the prefs store and starts Mact
        // alone.
        val store = SessionManager.repository!!.prefsStore
        assertEquals("E1001", store.getUserId())
        assertEquals("Asha Verma", store.getUsername())
        assertEquals("Cyralia Finance", store.getCompanyName())
        assertEquals(listOf(".ui.mpin.Mact"), Screens.started(lact))
        // Screens.logged must come back empty for the password, so the test fails if it appears in
        // the captured log.
        assertEquals(emptyList<String>(), Screens.logged("Welcome@1"))
    }

    @Test
    fun loginErrorsShowInTheDialog() {
        val lact = launch()
        val error = lact.loginDialogBinding.errorMessage
        // Empty fields give one message, a missing password another, and a wrong password the
        // server's answer; none of them starts an activity.
        login(lact, "", "")
        assertEquals("Please enter userid & password", error.text.toString())
        assertEquals(View.VISIBLE, error.visibility)
        login(lact, "E1001", "")
        assertEquals("Please enter password", error.text.toString())
        login(lact, "E1001", "wrong")
        Host.idleUntil { lact.loginViewModel.loginSuccess.value == false }
        assertEquals("Invalid user id, password or company", error.text.toString())
        assertEquals(emptyList<String>(), Screens.started(lact))
    }

    @Test
    fun aTokenLaunchOpensTheDashboard() {
        // The data extra is JSON holding a token; with it, and no fields filled, the activity logs
        // in and goes straight to Dact without passing through Mact.
        val intent = Intent(RuntimeEnvironment.getApplication(), Lact::class.java)
            .putExtra("data", """{"token":"T-8F2C-E1001"}""")
        val lact = launch(intent)
        Host.idleUntil { lact.loginViewModel.loginSuccess.value == true }
        assertEquals("E1001", SessionManager.repository!!.prefsStore.getUserId())
        assertEquals(listOf(".ui.dashboard.Dact"), Screens.started(lact))
    }

    @Test
    fun aNewerServerVersionShowsTheUpdateDialog() {
        // As a single decimal 3.10 would be below 3.3, but compared part by part the minor parts
        // 10 and 3 make it newer, so the dialog must appear.
        server.version.addProperty("androidVersionLive", "3.10") // newer than 3.3, part by part
        launch()
        // Screens.shown throws until such a dialog is showing, and runCatching turns that into a
        // wait condition.
        Host.idleUntil { runCatching { Screens.shown<VersionUpdateLayBinding>() }.isSuccess }
        val update = Screens.shown<VersionUpdateLayBinding>()
        Screens.tap(update.updateButton)
        // The update button starts an activity whose data is the download link.
        val open = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("https://apps.example/mas/latest.apk", open.data.toString())
        // The MPIN screen offers the same update.
        Screens.loggedIn()
        // Mact, built after Screens.loggedIn, reads the same link into updateLink and shows the
        // update dialog as well.
        val mact = Robolectric.buildActivity(Mact::class.java).setup().get()
        Host.idleUntil { mact.mpinViewModel.updateLink.value == "https://apps.example/mas/latest.apk" }
        assertTrue(Screens.of<VersionUpdateLayBinding>(ShadowDialog.getLatestDialog()).root.isShown)
    }

    @Test
    fun anInstalledKeyloggerEndsTheApp() {
        // A package with that name registered in the shadow package manager is what the start-up
        // check finds.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.gpow.keylogger" })
        // The host's part: the process end that exitProcess asks for is caught instead of taken.
        val exits = mutableListOf<Int>()
        @Suppress("DEPRECATION")
        System.setSecurityManager(object : SecurityManager() {
            // The empty override lets every other permission check pass, so only exits are
            // intercepted.
            override fun checkPermission(perm: java.security.Permission) {}
            // checkExit records the status and throws, so exitProcess hands control back to the
            // test as an exception instead of ending the JVM.
            override fun checkExit(status: Int) {
                exits += status
                throw SecurityException("exit $status")
            }
        })
        try {
            // runCatching swallows the SecurityException thrown out of setup, and the finally
            // clears the manager so later tests run without it.
            runCatching { Robolectric.buildActivity(Lact::class.java).setup() }
        } finally {
            @Suppress("DEPRECATION")
            System.setSecurityManager(null)
        }
        // Exactly one exit, with status 0, was requested.
        assertEquals(listOf(0), exits)
        assertEquals("The app cannot be installed because keylogging app is already installed.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun permissionAnswersReachTheirOutcome() {
        val lact = launch()
        val app = shadowOf(lact.application)
        app.denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // -1 is PackageManager.PERMISSION_DENIED; with no rationale to show, the denial produces
        // the toast.
        lact.onRequestPermissionsResult(1, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(-1))
        assertEquals("You have denied certain permissions that Acme Portal requires", ShadowToast.getTextOfLatestToast())
        // Once a rationale should be shown, the same denial opens an AlertDialog instead of the
        // toast.
        shadowOf(lact.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        lact.onRequestPermissionsResult(1, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(-1))
        val ask = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(ask.isShowing)
    }
}
