package unnamed

import com.cyralia.mas.ui.dashboard.ApprovalDashboardViewModel
import com.cyralia.mas.ui.dashboard.Dact

class DashboardItemUpdater(private val activity: Dact) : OnItemClickListener {
    /**
     * data must be a DashboardEvent and position a valid index into the current list. A null list
     * or a null item at that position throws.
     */
    override fun updateItem(position: Int, data: Any?) {
        val updatedEvent = data as DashboardEvent
        val viewModel: ApprovalDashboardViewModel = activity.dashboardViewModel
        val currentList: MutableList<DashboardEvent?>? =
            viewModel.appItemsLiveData.getValue()
        val itemToUpdate: DashboardEvent? = currentList!!.get(position)
        // Only the message is copied, and the list entry is changed in place without setting the
        // LiveData value again.
        itemToUpdate!!.message = updatedEvent.message
    }
}
