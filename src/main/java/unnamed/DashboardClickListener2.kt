/*
 * Fetches history details for the clicked query and the selected app; modes other than 0 hide the
 * fragment's tooltip first.
 */
package unnamed

import android.view.View

class DashboardClickListener2(val fragment: AppDataListFragment, val item: SearchQuery, val mode: Int): View.OnClickListener {
  override fun onClick(view: View?) {

    when (mode) {
      0 -> {

        // Throws NullPointerException if no app is selected or its appName is null.
        fragment.viewModel.fetchHistoryDetails(fragment.activityViewModel.selectedAppItem.value?.appName!!, item.getDetailsBy, item.note)

      }
      else -> {

        fragment.hideTooltip()

        fragment.viewModel.fetchHistoryDetails(fragment.activityViewModel.selectedAppItem.value?.appName!!, item.getDetailsBy, item.note)

      }
    }

  }

}
