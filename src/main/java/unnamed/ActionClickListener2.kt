/*
 * Runs one of three click actions picked by kind, casting the untyped target and payload to what
 * that action needs; a target or payload of the wrong type fails with a ClassCastException only
 * when the view is clicked.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.cyralia.mas.ui.dashboard.Dact
import com.cyralia.mas.ui.mpin.Mact

class ActionClickListener2(
    // selects which of the three click actions runs
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val bar = target as Snackbar
                val action = payload as View.OnClickListener
                action.onClick(view)
                bar.dismiss()
            }
            1 -> {
                val activity = target as Dact
                val holder = payload as InputHolder
                activity.hideKeyboard()
                // The !! throws if the view model's search query is still null; the input field's
                // text goes in as the second argument.
                activity.search(
                    activity.dashboardViewModel.searchQuery.get()!!,
                    holder.inputField.text.toString()
                )
            }
            else -> {
                val activity = target as Mact
                val url = payload as String
                val intent = Intent()
                intent.data = Uri.parse(url)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                // Pinning the package means startActivity throws ActivityNotFoundException when
                // Chrome is not installed, rather than opening another browser.
                intent.`package` = "com.android.chrome"
                activity.startActivity(intent)
            }
        }
    }
}
