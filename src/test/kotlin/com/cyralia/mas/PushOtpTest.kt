package com.cyralia.mas

import android.app.NotificationManager
import android.view.inputmethod.InputMethodManager
import com.cyralia.mas.ui.Ns
import com.cyralia.mas.ui.otp.OtpActivity
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.Host
import unnamed.ApiClient
import unnamed.CryptoUtils
import unnamed.NotificationTokenHandler
import unnamed.OtpDialogBinding
import unnamed.SessionManager

/** Jobs P1 and P2: a push message becomes a notification, its token reaches the server; the OTP screen. */
@RunWith(RobolectricTestRunner::class)
class PushOtpTest {

    @Test
    fun aPushMessageIsShownAndTheTokenIsSentWithRequests() {
        val server = Host.prepare()
        val service = Robolectric.buildService(Ns::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("mas@fcm").addData("message", "LV-101 waits for you").build())
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("LV-101 waits for you", shadowOf(shown).contentText)

        service.onNewToken("token-42")
        val stored = SessionManager.repository!!.prefsStore.prefs!!.getString("notification_token", "")!!
        assertEquals("token-42", CryptoUtils.decryptString(stored))
        // execute() runs the call synchronously, so the server has received the request before its
        // header is checked.
        ApiClient.getApiService().getCompanyName().execute()
        assertEquals("token-42", server.lastHeaders["Push_token"])

        // The dashboard's own fetch of the token stores what the task brings.
        NotificationTokenHandler(7).onComplete(Tasks.forResult("token-43"))
        assertEquals("token-43", CryptoUtils.decryptString(SessionManager.repository!!.prefsStore.prefs!!.getString("notification_token", "")!!))
    }

    @Test
    fun theOtpScreenOpensSubmitsAndCloses() {
        val otp = Robolectric.buildActivity(OtpActivity::class.java).setup().get()
        assertTrue(otp.otpDialog.isShowing)
        val dialog = Screens.of<OtpDialogBinding>(otp.otpDialog)
        val input = otp.getSystemService(InputMethodManager::class.java)!!
        input.showSoftInput(dialog.root, 0)
        val keyboard = shadowOf(input)
        assertTrue(keyboard.isSoftInputVisible)
        Screens.tap(dialog.submitButton)
        assertEquals(false, keyboard.isSoftInputVisible)
        otp.otpDialog.cancel()
        // cancel() only starts the closing; idleUntil runs the main looper a frame at a time until
        // the activity is finishing, and fails after its default 10 seconds.
        Host.idleUntil { otp.isFinishing }
    }
}
