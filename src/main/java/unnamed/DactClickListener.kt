package unnamed

import android.view.View
import com.cyralia.mas.ui.dashboard.Dact

/** Mode 0 clears the search, mode 1 reloads the apps, any other mode applies the app filter. */
class DactClickListener(val activity: Dact, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> activity.search("All", "")
            1 -> activity.dashboardViewModel.fetchAppList()
            else -> {
                activity.hideOverlay()
                activity.applyFilters()
            }
        }
    }
}
