/*
 * Forwards a click on one attachment row to the adapter's rvItemClickListener, passing the
 * position and item string fixed when the listener was built.
 */
package unnamed

import android.view.View

class ItemClickListener4(
    val adapter: AttachmentListAdapter,
    val position: Int,
    val item: String,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Both modes forward the click to the adapter's item listener
        when (mode) {
            0 -> {
                adapter.rvItemClickListener.onItemClick(position, item)
            }

            else -> {
                adapter.rvItemClickListener.onItemClick(position, item)
            }
        }
    }
}
