package unnamed

import androidx.lifecycle.Observer

/** Logs the app selected for the list screen (kind 1); the code shows no other reaction. */
class ViewModelObserver(val fragment: AppDataListFragment, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        AppUtils.logMessage("selected app : $value")
    }
}
