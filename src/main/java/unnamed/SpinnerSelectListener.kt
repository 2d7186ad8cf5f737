package unnamed

import android.view.View
import android.widget.AdapterView

/** The approve dialog's action spinner: the chosen action is the one sent. */
class SpinnerSelectListener(val fragment: AppDataListFragment) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        fragment.viewModel.searchText.set(parent.getItemAtPosition(position).toString())
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}
}
