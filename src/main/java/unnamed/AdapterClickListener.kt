/*
 * Click listener bound to one adapter row; it forwards the row's position and item to the
 * adapter's rvItemClickListener. With kind 0, owner and item are cast to AppsAdapter and AppInfo;
 * with any other kind, they are cast to HistoryAdapter and EmployeeRecord. A kind that does not
 * match the objects throws ClassCastException on click.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AdapterClickListener(
    private val owner: RecyclerView.Adapter<*>,
    private val position: Int,
    private val item: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val adapter = owner as AppsAdapter
                val itemPosition = position
                val appItem = item as AppInfo
                adapter.rvItemClickListener.onItemClick(itemPosition, appItem)
            }
            else -> {
                val adapter = owner as HistoryAdapter
                val itemPosition = position
                val historyData = item as EmployeeRecord
                adapter.rvItemClickListener.onItemClick(itemPosition, historyData)
            }
        }
    }
}
