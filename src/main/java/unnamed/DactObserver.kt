package unnamed

import androidx.lifecycle.Observer

import com.cyralia.mas.ui.base.BaseActivity
import com.cyralia.mas.ui.dashboard.Dact

class DactObserver(
    private val activity: Dact,
    private val kind: Int
) : Observer<Boolean?> {

    /**
     * Kind 0 drives the loader; any other kind can only cancel feedbackDialog.
     */
    override fun onChanged(value: Boolean?) {
        when (kind) {
            0 -> {
                val baseActivity: BaseActivity = activity
                // Null is handled like false and hides the loader.
                if (value == true) {
                    baseActivity.showProgress()
                } else {
                    baseActivity.dismissProgress()
                }
            }
            else -> {
                val dashboard = activity
                // Null throws NullPointerException here; false leaves the dialog alone.
                if (value!!) {
                    dashboard.feedbackDialog.cancel()
                }
            }
        }
    }
}
