package unnamed

import android.view.View

internal class ItemClickListener2(val owner: FilterListAdapter, val position: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        // position is fixed when the listener is built, so it must still index owner.items at
        // click time.
        owner.rvItemClickListener.onItemClick(position,owner.filterList[position])
    }
}
