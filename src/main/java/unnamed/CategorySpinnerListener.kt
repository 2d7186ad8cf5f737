/*
 * Forwards the feedback category chosen in a spinner to the dashboard view model and logs both
 * selection callbacks.
 */
package unnamed

import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatTextView
import com.cyralia.mas.ui.dashboard.Dact

class CategorySpinnerListener(private val activity: Dact) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The selected row view is cast to AppCompatTextView, so every spinner row must be a text
        // view; its text becomes feedbackType.
        AppUtils.logMessage("spnrCategory onItemSelected : " + (view as AppCompatTextView).text)
        activity.dashboardViewModel.feedbackType.set(view.text.toString())
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        AppUtils.logMessage("spnrCategory onNothingSelected")
    }
}
