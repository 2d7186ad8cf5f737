/*
 * Handles clicks in the approval flow and picks the action by type. Type 0 gathers the checked
 * items from the fragment's filtered list and opens the approve dialog, type 1 dismisses that
 * dialog, and any other value dismisses the listener itself as a dialog.
 */
package unnamed

import android.app.Dialog
import android.view.View
import com.cyralia.mas.ui.dashboard.Dact

/**
 * listener is cast at click time, to AppDataListFragment for types 0 and 1 and to Dialog
 * otherwise, so it must be of that type or the cast throws ClassCastException.
 */
class ApproveClickListener constructor(private val listener: View.OnCreateContextMenuListener, private val type: Int): View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0-> run {
                val fragment = listener as AppDataListFragment

                val adapter = fragment.dataListAdapter
                val items = adapter.filterList
                val selected = ArrayList<SearchQuery>()
                for (i in items){
                    // Only items whose checked is the string "true" count as selected.
                    if(i.checked=="true"){
                        selected.add(i)
                    }
                }
                if (selected.isEmpty()) {
                    (fragment.activity as Dact?)?.showToast("Please select one case to process")
                } else {
                    fragment.showApproveDialog(selected)
                }

            }
            1-> run {
                val fragment = listener as AppDataListFragment

                val dialog = fragment.approveDialog
                dialog.dismiss()
            }
            else -> {
                val historyDialog = listener as Dialog
                historyDialog.dismiss()
            }
        }
    }

}
