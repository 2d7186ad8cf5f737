package unnamed

import android.view.View

internal class FilterRowClickListener(val owner: FilterListAdapter, val position: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        // position is fixed when the listener is built, so it must still index owner.filterList at
        // click time.
        owner.rvItemClickListener.onItemClick(position,owner.filterList[position])
    }
}
