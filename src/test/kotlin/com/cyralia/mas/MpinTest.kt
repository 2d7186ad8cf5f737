/*
 * Builds Mact under Robolectric to set an MPIN, verify one, log in by fingerprint and forget it.
 * The tests check the server's stored MPIN, the activities started and what reaches the log.
 * mpinSetFor logs a user in, writes the MPIN into that user's record on the server and marks the
 * MPIN as set in the prefs store, which makes Mact ask for the MPIN instead of a new one. launch
 * waits until loading has finished and returns the activity with its dialog binding. setUp
 * prepares the server before every test.
 */
package com.cyralia.mas

import android.content.Intent
import android.hardware.biometrics.BiometricManager
import com.cyralia.mas.ui.login.Lact
import com.cyralia.mas.ui.mpin.Mact
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowToast
import standin.Host
import standin.StubServer
import unnamed.AlertDialogLayBinding
import unnamed.CryptoUtils
import unnamed.MpinDialogLayBinding
import unnamed.SessionManager

/** Jobs M1–M4: set, verify, biometric login and forget MPIN, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MpinTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = Host.prepare()
    }

    private fun mpinSetFor(user: String, mpin: String) {
        // E1002 logs in with its own password and company, and any other user gets E1001's.
        Screens.loggedIn(user, if (user == "E1002") "Welcome@2" else "Welcome@1",
            if (user == "E1002") "Cyralia Logistics" else "Cyralia Finance")
        server.user(user)!!.addProperty("MPIN", mpin)
        SessionManager.repository!!.prefsStore.setMpinSet(true)
    }

    private fun launch(intent: Intent? = null): Pair<Mact, MpinDialogLayBinding> {
        val mact = Robolectric.buildActivity(Mact::class.java, intent).setup().get()
        // The dialog binding is read only after loadingLiveData turns false, once Mact's start-up
        // loading is over.
        Host.idleUntil { mact.mpinViewModel.loadingLiveData.value == false }
        return mact to Screens.of(mact.mpinDialog)
    }

    @Test
    fun settingAnMpinFollowsItsRulesThenOpensTheDashboard() {
        Screens.loggedIn()
        val (mact, dialog) = launch()
        // With no MPIN set yet, the dialog asks to confirm a new one.
        assertEquals(mact.getString(R.string.please_confirm_your_mpin), dialog.verifyResult.text.toString())
        // Four digits in one field alone send nothing.
        dialog.edtMpin.setText("2580")
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        dialog.confirmPIN.setText("1234")
        dialog.edtMpin.setText("1234")
        // 1234 is a plain sequence and is refused even though both fields match.
        assertEquals("MPIN cannot contain the same digits or sequence", ShadowToast.getTextOfLatestToast())
        dialog.confirmPIN.setText("2580")
        // 2581 against 2580 gives the mismatch message; 2580 in both fields then passes and is
        // sent.
        dialog.edtMpin.setText("2581")
        assertEquals("MPIN & Confirm MPIN should be same", ShadowToast.getTextOfLatestToast())
        dialog.edtMpin.setText("2580")
        Host.idleUntil { Screens.started(mact).contains(".ui.dashboard.Dact") }
        // The server's record now holds the new MPIN, and the view model marks it as set.
        assertEquals("2580", server.user("E1001")!!.get("MPIN").asString)
        assertTrue(mact.mpinViewModel.mpinSet)
        assertEquals(emptyList<String>(), Screens.logged("2580"))
    }

    @Test
    fun verifyingTheMpinChecksItThenTheBlockListThenOpensTheDashboard() {
        mpinSetFor("E1001", "2580")
        val store = SessionManager.repository!!.prefsStore
        // The current login time stored here must move to last_login once the MPIN is verified.
        store.setCurrLogin("14 Dec 2026 10:00 AM")
        val (mact, dialog) = launch()
        assertEquals(mact.getString(R.string.please_enter_your_mpin), dialog.verifyResult.text.toString())
        // A wrong MPIN gets the server's rejection as a toast.
        dialog.edtMpin.setText("1357")
        Host.idleUntil { ShadowToast.getTextOfLatestToast() == "Invalid MPIN" }
        dialog.edtMpin.setText("2580")
        Host.idleUntil { Screens.started(mact).contains(".ui.dashboard.Dact") }
        assertFalse(mact.mpinDialog.isShowing)
        // The login before this one becomes the last login.
        assertEquals("14 Dec 2026 10:00 AM", CryptoUtils.decryptString(store.prefs!!.getString("last_login", "")!!))
        // Neither the MPIN, the password nor the session token reach the log, plain or encrypted.
        for (secret in listOf("2580", "Welcome@1", "E1001_")) assertEquals(secret, emptyList<String>(), Screens.logged(secret))
    }

    @Test
    fun aBlockedUserSeesTheServersAlert() {
        mpinSetFor("E1002", "2580")
        val (mact, dialog) = launch()
        // For E1002 a correct MPIN leads to the server's blocked alert in alternateDialog and
        // starts no activity.
        dialog.edtMpin.setText("2580")
        Host.idleUntil { runCatching { mact.alternateDialog.isShowing }.getOrDefault(false) }
        val alert = Screens.of<AlertDialogLayBinding>(mact.alternateDialog)
        assertEquals("Your account is blocked. Please contact the administrator.", alert.messageView.text.toString())
        assertEquals(emptyList<String>(), Screens.started(mact))
    }

    @Test
    fun eachRecognisedFingerVerifiesTheStoredMpinOnce() {
        mpinSetFor("E1001", "7391") // the server holds another MPIN at first
        val store = SessionManager.repository!!.prefsStore
        store.setCurrLogin("14 Dec 2026 10:00 AM")
        // The stored MPIN is kept encrypted under temp and fingerprint login is switched on, so a
        // recognised finger sends 2580 while the server still expects 7391.
        store.editor.putString("temp", CryptoUtils.encryptString("2580")).commit()
        store.editor.putString("is_fingerprint_login_activate", "true").commit()
        val app = RuntimeEnvironment.getApplication()
        // With the biometric manager reporting it can authenticate, the fingerprint icon is shown
        // and Mact opens the prompt itself.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val (mact, dialog) = launch()
        assertEquals(android.view.View.VISIBLE, dialog.ivFingerprintMpin.visibility)

        // The host's part: the system's prompt, opened by Mact itself, recognises the finger.
        Host.idleUntil { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        Host.idleUntil { ShadowToast.getTextOfLatestToast() == "Invalid MPIN" }
        assertEquals(emptyList<String>(), Screens.started(mact))

        // The server holds the stored MPIN again: a second finger checks it once more.
        server.user("E1001")!!.addProperty("MPIN", "2580")
        // Tapping the icon opens a fresh prompt for the second finger.
        Screens.tap(dialog.ivFingerprintMpin)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        Host.idleUntil { !mact.mpinDialog.isShowing }
        // 40 rounds of 25 ms give about one second for a late second verification to start Dact
        // again, which the single-entry list below would catch.
        repeat(40) { Thread.sleep(25); Host.idleUntil { true } } // time for a second answer, if any
        assertEquals(listOf(".ui.dashboard.Dact"), Screens.started(mact))
        // The successful second verification moves the current login to last_login.
        assertEquals("14 Dec 2026 10:00 AM", CryptoUtils.decryptString(store.prefs!!.getString("last_login", "")!!))
    }

    @Test
    fun forgetMpinReturnsToLoginForGood() {
        mpinSetFor("E1001", "2580")
        val (mact, dialog) = launch()
        // Forgetting the MPIN starts Lact.
        Screens.tap(dialog.txtForgetMpin)
        assertEquals(listOf(".ui.login.Lact"), Screens.started(mact))
        // A fresh Lact then shows its login dialog and starts nothing, so it does not skip ahead
        // to Mact.
        val lact = Robolectric.buildActivity(Lact::class.java).setup().get()
        assertTrue(lact.loginDialog.isShowing)
        assertEquals(emptyList<String>(), Screens.started(lact))
    }
}
