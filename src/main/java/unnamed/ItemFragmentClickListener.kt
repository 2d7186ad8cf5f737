package unnamed

import android.view.View

/** The details dialog's approve / reject: acts on this one record. */
class ItemFragmentClickListener(val item: SearchQuery, val fragment: AppDataListFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.showApproveDialog(arrayListOf(item))
    }
}
