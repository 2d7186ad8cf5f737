package unnamed

import android.view.View

/** The row tooltip's View: closes the tooltip and loads the row's details. */
class ItemOpenClickListener(val fragment: AppDataListFragment, val item: SearchQuery) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.hideTooltip()
        fragment.viewModel.fetchAppDataDetails(fragment.activityViewModel.selectedAppItem.value?.appName!!, item)
    }
}
