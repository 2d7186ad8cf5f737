package unnamed

import android.view.KeyEvent
import android.widget.TextView
import com.cyralia.mas.ui.mpin.Mact

/** The keyboard's action on the MPIN field submits it, as the login button does. */
class EditorActionHandler(private val activity: Mact) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        ClickListener(activity, 1).onClick(view)
        return true
    }
}
