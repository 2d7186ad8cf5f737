package unnamed

import androidx.lifecycle.Observer

/** Kind 0: a new app list ends the dashboard's pull to refresh. */
class AppListObserver(val fragment: DashboardFragment, val kind: Int) : Observer<List<AppInfo>> {
    override fun onChanged(value: List<AppInfo>) {
        fragment.dashboardFragmentBinding.swipeRefreshLayout.isRefreshing = false
    }
}
