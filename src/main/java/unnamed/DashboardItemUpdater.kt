package unnamed

import com.cyralia.mas.ui.dashboard.ApprovalDashboardViewModel
import com.cyralia.mas.ui.dashboard.Dact

class DashboardItemUpdater(private val activity: Dact) : OnItemClickListener<Any?> {
    /**
     * data must be a AppInfo and position a valid index into the current list. A null list
     * or a null item at that position throws.
     */
    override fun onItemClick(position: Int, data: Any?) {
        val updatedEvent = data as AppInfo
        val viewModel: ApprovalDashboardViewModel = activity.dashboardViewModel
        val currentList: List<AppInfo?>? =
            viewModel.appItemsLiveData.getValue()
        val itemToUpdate: AppInfo? = currentList!!.get(position)
        // Only isSelected is copied, and the list entry is changed in place without setting the
        // LiveData value again.
        itemToUpdate!!.isSelected = updatedEvent.isSelected
    }
}
