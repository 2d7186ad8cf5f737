/*
 * Runs a dashboard search when the keyboard's search action fires, passing the view model's query
 * and the search field's text. Any other action returns false so default handling continues.
 */
package unnamed

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.cyralia.mas.ui.dashboard.Dact

class SearchActionListener(@JvmField val activity: Dact, @JvmField val inputHolder: InputHolder) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val viewModel = activity.dashboardViewModel
            activity.search(
                viewModel.searchQuery.get()!!, inputHolder.searchField.text.toString()
            )
            return true
        } else return false
    }
}
