package unnamed

import android.view.View

/** Ticks or unticks an enabled app of the filter panel and tells the panel's listener. */
class FilterItemClickListener(
    val item: AppInfo,
    val adapter: LoginFilterAdapter,
    val holder: LoginFilterAdapter.ItemViewHolder,
    val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (item.isEnabled != "true") return
        item.isSelected = if (item.isSelected == "true") "false" else "true"
        adapter.setItemSelected(holder, item.isSelected == "true")
        adapter.listener?.onItemClick(position, item)
    }
}
