/*
 * Routes one click listener to one of two actions, chosen by the integer type. Type 0 toggles
 * select-all on an AppDataListFragment's list. Any other value clears the stored mpin state and
 * auth token on a Mact and opens the login activity Lact. The target is cast to the class that the
 * type expects, so a mismatched pair throws ClassCastException when the view is clicked.
 */
package unnamed

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.cyralia.mas.R
import com.cyralia.mas.ui.login.Lact
import com.cyralia.mas.ui.mpin.Mact

class ClickHandler3(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val self: AppDataListFragment = target as AppDataListFragment
                // Toggle "select all" and mark every list item accordingly
                self.allSelected = !self.allSelected
                if (self.allSelected) {
                    self.appDataListBinding.selectAllCheckbox.setBackgroundColor(
                        ContextCompat.getColor(self.requireContext(), R.color.appColor)
                    )
                    self.appDataListBinding.selectAllCheckbox.setImageResource(R.drawable.tick)
                } else {
                    // Unchecked look: the checkbox background goes back to its unselected
                    // drawable, and resource 0 removes the tick image set in the branch above.
                    self.appDataListBinding.selectAllCheckbox.setBackgroundResource(R.drawable.checkbox_unselected)
                    self.appDataListBinding.selectAllCheckbox.setImageResource(0)
                }
                // Only the adapter's filterList is touched, and each item's checked flag is a
                // string, "true" or "false". notifyDataSetChanged then redraws every row to match.
                for (item in self.dataListAdapter.filterList) {
                    if (self.allSelected) {
                        item.checked = "true"
                        continue
                    }
                    item.checked = "false"
                }
                self.dataListAdapter.notifyDataSetChanged()
            }

            else -> {
                val self: Mact = target as Mact
                // Clear the stored session data before going back to login
                SessionManager.repository?.prefsStore?.setMpinSet(false)
                SessionManager.repository?.prefsStore?.setTempMpin("")
                AppUtils.authToken = ""
                // The mpin dialog is dismissed before login starts, so it is not left showing over
                // the calling activity.
                self.mpinDialog.cancel()
                self.startActivity(Intent(self, Lact::class.java))
            }
        }
    }
}
