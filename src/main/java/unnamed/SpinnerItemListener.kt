package unnamed

import android.view.View
import android.widget.AdapterView
import com.cyralia.mas.ui.dashboard.Dact

/** The search tooltip's spinner: the chosen field is the one searched by. */
class SpinnerItemListener(val activity: Dact) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        activity.dashboardViewModel.searchQuery.set(parent.getItemAtPosition(position).toString())
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}
}
