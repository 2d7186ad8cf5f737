package unnamed

import androidx.lifecycle.Observer
import com.cyralia.mas.ui.dashboard.Dact

/** Shows each message of the dashboard's view model; kinds 0 and 1 watch its two message fields. */
class ValueObserver(val activity: Dact, val kind: Int) : Observer<String> {
    override fun onChanged(value: String) {
        activity.showToast(value)
    }
}
