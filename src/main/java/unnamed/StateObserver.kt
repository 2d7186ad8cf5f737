/*
 * Routes LiveData emissions by kind: kinds 0 and 1 expect an AppDataListFragment owner, and any
 * other kind expects a Lact owner that is passed the message as a String. For kind 1 the emitted
 * list drives the adapter, the list and empty views, the loading flag and the filter label, using
 * state held on the fragment's viewModel and activityViewModel. A ClassCastException is thrown if
 * owner or message does not match kind.
 */
package unnamed

import android.view.View
import androidx.lifecycle.Observer
import com.cyralia.mas.ui.dashboard.Dact
import com.cyralia.mas.ui.login.Lact

class StateObserver(
    val owner: Any,
    val kind: Int
) : Observer<Any?> {
    override fun onChanged(message: Any?) {
        when (kind) {
            0 -> {
                owner as AppDataListFragment
                message as String
                owner.activity as Dact
            }
            1 -> {
                owner as AppDataListFragment
                message as List<*>
                AppUtils.logMessage("activityViewModel datalist size : " + message.size)

                // This runs on every list emission, so the refresh spinner stops whether or not
                // any data arrived.
                owner.appDataListBinding.swipeRefreshLayout.isRefreshing = false

                if (message.isNotEmpty()) {

                    // Comparing with true treats a null isLoading as not loading.
                    if (owner.viewModel.isLoading.value == true) {
                        owner.viewModel.isLoading.value = false
                    }

                    owner.dataListAdapter.selectedKeys =
                        owner.activityViewModel.columnNames

                    // Only SearchQuery elements are kept, so other element types in the emitted
                    // list never reach the adapter.
                    owner.dataListAdapter.filterList = message.filterIsInstance<SearchQuery>().toMutableList()
                    owner.dataListAdapter.notifyDataSetChanged()

                    owner.appDataListBinding.listContainer.visibility = View.VISIBLE
                    owner.appDataListBinding.emptyView.visibility = View.GONE

                } else {
                    try {
                        if (owner.viewModel.isLoading.value == true) {
                            owner.viewModel.isLoading.value = false

                            // An empty result that arrives while still loading pops the back
                            // stack, and executePendingTransactions applies that pop immediately
                            // instead of later.
                            owner.activity?.supportFragmentManager?.popBackStack()
                            owner.activity?.supportFragmentManager
                                ?.executePendingTransactions()
                        }
                        owner.appDataListBinding.listContainer.visibility = View.GONE
                        owner.appDataListBinding.emptyView.visibility = View.VISIBLE

                    } catch (e: java.lang.Exception) {
                    }
                }


                // This runs only while isFilter is false. Once a mandatory filter sets it to true,
                // later emissions leave the label unchanged.
                if (!owner.activityViewModel.isFilter
                        && owner.activityViewModel.filterMandatory != null
                ) {
                    AppUtils.logMessage("getIsFilter")
                    if (owner.activityViewModel.filterMandatory!!) {
                        AppUtils.logMessage("isFilterMandatory")
                        owner.appDataListBinding.filterText.visibility = View.VISIBLE
                        owner.appDataListBinding.filterText.text = owner.activityViewModel.selectedFilter
                        owner.activityViewModel.isFilter = true
                    } else {
                        owner.appDataListBinding.filterText.visibility = View.GONE
                        owner.activityViewModel.isFilter = false
                    }
                }
            }
            else -> {
                owner as Lact
                owner.handleMessage(message as String)
            }
        }
    }
}
