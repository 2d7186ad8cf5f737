/*
 * Click listener whose kind picks the action. Kind 1 cancels a fragment's alert dialog. Kind 0
 * moves an Oetxt's cursor to the end and then forwards the click to its clickListener when one is
 * set. Any other kind finishes the Mact activity's task affinity and ends the process.
 */
package unnamed

import android.app.Activity
import android.view.View

import com.cyralia.mas.ui.custom.Oetxt
import com.cyralia.mas.ui.mpin.Mact

class ViewClickAction(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                val fragment = target as AppDataListFragment
                fragment.alertDialog.cancel()
            }
            0 -> {
                val editText = target as Oetxt
                // Places the cursor after the last character; for example, text "abc" gives
                // selection 3.
                editText.setSelection(editText.text!!.length)
                val listener = editText.clickListener
                if (listener != null) {
                    listener.onClick(view)
                }
            }
            else -> {
                val activity: Activity = target as Mact
                // Closes this activity and those below it in the task that share its affinity,
                // before System.exit(0) ends the process.
                activity.finishAffinity()
                System.exit(0)
            }
        }
    }
}
