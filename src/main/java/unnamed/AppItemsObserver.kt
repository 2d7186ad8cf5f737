package unnamed

import androidx.lifecycle.Observer

/** Logs the apps the dashboard received; their counts arrive through their own requests. */
class AppItemsObserver : Observer<List<AppInfo>> {
    override fun onChanged(value: List<AppInfo>) {
        AppUtils.logMessage("appItems size : ${value.size}")
    }
}
