/*
 * Forwards a row click to the adapter's rvItemClickListener with the stored position and item.
 * Kind 0 expects a DataListAdapter and a SearchQuery; any other kind expects a HistoryAdapter and
 * an EmployeeRecord. Mismatched types throw ClassCastException.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemClickListener(
    val adapter: RecyclerView.Adapter<*>,
    val position: Int,
    val item: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val self = adapter as DataListAdapter
                val data = item as SearchQuery
                self.rvItemClickListener.onItemClick(position, data)
            }
            else -> {
                val self = adapter as HistoryAdapter
                val data = item as EmployeeRecord
                self.rvItemClickListener.onItemClick(position, data)
            }
        }
    }
}
