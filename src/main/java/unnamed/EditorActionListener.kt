package unnamed

import android.view.KeyEvent
import android.widget.TextView
import com.cyralia.mas.ui.login.Lact

/** The keyboard's action on the password field logs in, as the login button does. */
class EditorActionListener(private val activity: Lact) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        activity.loginDialogBinding.togglePassword.performClick()
        return true
    }
}
