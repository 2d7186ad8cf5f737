package com.cyralia.mas

import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import standin.Host
import unnamed.CryptoUtils
import unnamed.SessionManager

/** Test helpers: what a dialog shows, a user's tap, where the app went, and a stored login. */
object Screens {
    /** A user's tap: fails unless [view] is shown whole, at a size, inside its window; then clicks it. */
    fun tap(view: View, click: (View) -> Unit = { it.performClick() }) {
        Host.idleUntil { true } // the frame that lays out what was just shown
        // The part of the view that its parents and its window leave on screen is all of it.
        val seen = Rect()
        assertTrue("$view cannot be seen or reached", view.isShown && view.width > 0 && view.height > 0 &&
            view.getGlobalVisibleRect(seen) && seen.width() == view.width && seen.height() == view.height)
        click(view)
    }

    /** The binding of the layout a dialog shows. */
    fun <T : ViewDataBinding> of(dialog: Dialog): T =
        DataBindingUtil.findBinding((dialog.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0))!!

    /** The binding of the last dialog shown that shows layout [T]. */
    inline fun <reified T : ViewDataBinding> shown(): T =
        ShadowDialog.getShownDialogs().reversed().mapNotNull { runCatching { of<ViewDataBinding>(it) }.getOrNull() }
            .filterIsInstance<T>().first()

    /** The screens the activity started, by class name, permission requests left out. */
    fun started(activity: Activity): List<String> =
        generateSequence { shadowOf(activity).nextStartedActivity }.mapNotNull { it.component?.shortClassName }.toList()

    /** The app's log lines that hold [secret], as it is or in a packet that CryptoUtils decrypts. */
    fun logged(secret: String): List<String> = ShadowLog.getLogsForTag("MAS").map { it.msg }.filter { line ->
        Regex("(?<![A-Za-z0-9+/])" + Regex.escape(secret)).containsMatchIn(line) ||
            Regex("[A-Za-z0-9+/=]{24,}").findAll(line.replace("\\n", "").replace("\n", "").replace("\\/", "/"))
                .any { run -> CryptoUtils.decryptString(run.value).let { it != run.value && it.contains(secret) } }
    }

    /** What a login leaves in the preferences, as LoginViewModel stores it. */
    fun loggedIn(userId: String = "E1001", password: String = "Welcome@1", company: String = "Cyralia Finance") {
        val store = SessionManager.repository!!.prefsStore
        store.setUserId(userId)
        store.editor.putString("password", CryptoUtils.encryptString(password)).commit()
        store.editor.putString("company_name", CryptoUtils.encryptString(company)).commit()
        store.editor.putString("username", CryptoUtils.encryptString("Asha Verma")).commit()
    }
}
