/*
 * Shows the dashboard's list of apps and, when one with data is tapped, switches the host Dact
 * into a detail view. Two ViewModels are involved: a fragment-scoped one for loading and error
 * state, and an activity-scoped ApprovalDashboardViewModel that holds the app list and the
 * selected app. onCreate must run before onCreateView because the observers are attached to both
 * ViewModels there. Observer objects push app-list changes back through updateApps.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyralia.mas.R
import com.cyralia.mas.ui.dashboard.ApprovalDashboardViewModel
import com.cyralia.mas.ui.dashboard.Dact

class DashboardFragment : Fragment() {
    lateinit var dashboardFragmentBinding: DashboardFragmentBinding
    lateinit var appsAdapter: AppsAdapter
    lateinit var viewModel: DashboardFragmentViewModel
    lateinit var activityViewModel: ApprovalDashboardViewModel
    /**
     * Replaces the adapter's whole list rather than merging. An empty list shows the no-data
     * layout and text, and a non-empty one hides them.
     */
    fun updateApps(apps: MutableList<AppInfo>) {
        appsAdapter.apps = apps
        appsAdapter.notifyDataSetChanged()
        if (apps.isEmpty()) {
            dashboardFragmentBinding.noDataLayout.visibility = View.VISIBLE
            dashboardFragmentBinding.noDataText.visibility = View.VISIBLE
        } else {
            dashboardFragmentBinding.noDataLayout.visibility = View.GONE
            dashboardFragmentBinding.noDataText.visibility = View.GONE
        }
    }

    /**
     * The activity-scoped ViewModel is shared with the host activity. This lets the selection made
     * here reach the detail fragment added on tap.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(DashboardFragmentViewModel::class.java)
        val activity = activity
        if (activity != null) {
            activityViewModel =
                ViewModelProviders.of(activity).get(ApprovalDashboardViewModel::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dashboardFragmentBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.dashboard_fragment, container, false
        )
        appsAdapter = AppsAdapter()
        dashboardFragmentBinding.appsRecyclerView.setLayoutManager(
            LinearLayoutManager(
                activity?.getApplicationContext()
            )
        )
        dashboardFragmentBinding.appsRecyclerView.adapter = appsAdapter
        appsAdapter.setItemClickListener(object : OnItemClickListener<Any> {
            override fun onItemClick(position: Int, obj: Any) {
                val info = obj as AppInfo
                AppUtils.logMessage("position : " + position + " , appCount : " + info.appCount)
                // Because of the order of the checks, toInt is reached only when appCount is
                // neither "-" nor blank. For example, "0" parses to 0, fails the <= 0 test, and
                // shows a toast instead of opening the list.
                if (info.appCount == "-" || info.appCount.isBlank() || info.appCount.toInt() <= 0) {
                    val activity = activity as Dact?
                    activity!!.showToast("No data available")
                    return
                }
                // The previous state is reset before the new selection is published, so observers
                // of selectedAppItem act on a clean state.
                activityViewModel.resetState()
                activityViewModel.selectedAppItem.setValue(info)
                val dbBinding: ActivityDashboardBinding =
                    (activity!! as Dact).dashboardBinding
                // Switches the activity toolbar to detail mode: title and menu are hidden, and
                // home and sort are shown.
                dbBinding.titleLayout.setVisibility(View.GONE)
                dbBinding.homeButton.setVisibility(View.VISIBLE)
                dbBinding.menuButton.setVisibility(View.GONE)
                dbBinding.sortButton.setVisibility(View.VISIBLE)
                val activity = activity as Dact?
                activity!!.addFragment(AppDataListFragment())
                activityViewModel.fetchAppDataList()
                val bundle = Bundle()
                // The analytics event is named after the tapped app and carries an empty bundle.
                AppUtils.logAnalyticsEvent(info.appName, bundle)
            }
        })
        // Refresh, loading, error, app-list and selection events are each handled by a separate
        // observer object. The integer passed to each selects which of its behaviours applies.
        dashboardFragmentBinding.swipeRefreshLayout.setOnRefreshListener(ForwardingListener(this))
        viewModel.loadingLiveData.observe(viewLifecycleOwner, ScreenObserver(this, 1))
        viewModel.errorLiveData.observe(viewLifecycleOwner, DialogObserver(this, 1))
        activityViewModel.appItemsLiveData.observe(viewLifecycleOwner, AppListObserver(this, 0))
        activityViewModel.selectedAppItem.observe(viewLifecycleOwner, ChangeObserver(this, 0))
        return dashboardFragmentBinding.getRoot()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
