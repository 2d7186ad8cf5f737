/*
 * Forwards a click on an attachment list row to the adapter's rvItemClickListener, passing the row
 * position and item captured at construction.
 */
package unnamed

import android.view.View

class ItemClickListener5(owner: AttachmentListAdapter, position: Int, item: String, mode: Int) : View.OnClickListener {

    val owner = owner
    val position = position
    val item = item
    val mode = mode

    override fun onClick(view: View?) {
        if (mode == 0) {
            owner.rvItemClickListener.onItemClick(position, item)
        } else {
            owner.rvItemClickListener.onItemClick(position, item)
        }
    }
}
