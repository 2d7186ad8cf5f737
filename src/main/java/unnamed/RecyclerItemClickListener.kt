/*
 * Forwards a click to the adapter's rvItemClickListener with the row position and item string;
 * both mode branches do the same.
 */
package unnamed

import android.view.View

class RecyclerItemClickListener(val adapter: AttachmentListAdapter, val position: Int, val item: String, val mode: Int): View.OnClickListener {
  override fun onClick(view: View?) {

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
