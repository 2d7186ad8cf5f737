/*
 * Lifecycle Observer of a nullable Boolean for a Dact activity. With kind 0 it shows progress on
 * true and dismisses it on false or null. Any other kind cancels feedbackDialog on true and throws
 * NullPointerException on null.
 */
package unnamed

import androidx.lifecycle.Observer

import com.cyralia.mas.ui.dashboard.Dact

class DactObserver(
    private val activity: Dact,
    private val kind: Int
) : Observer<Boolean?> {

    override fun onChanged(value: Boolean?) {
        when (kind) {
            0 -> {
                if (value == true) {
                    activity.showProgress()
                } else {
                    activity.dismissProgress()
                }
            }
            else -> {
                if (value!!) {
                    activity.feedbackDialog.cancel()
                }
            }
        }
    }
}
