package unnamed

import androidx.lifecycle.Observer
import com.cyralia.mas.ui.dashboard.Dact

/** Kind 0 shows the list view model's message; other kinds log the app selected. */
class ViewModelObserver(val fragment: AppDataListFragment, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (kind == 0) (fragment.activity as Dact?)?.showToast(value as String)
        else AppUtils.logMessage("selected app : $value")
    }
}
