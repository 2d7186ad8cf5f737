/*
 * Shows the dashboard's apps in a RecyclerView: each row is inflated from apps_item with data
 * binding, filled from the AppInfo at its position, and given an AdapterClickListener carrying the
 * adapter, position, item and kind 0.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.cyralia.mas.R

/** The dashboard's apps, each with its pending count; a row click goes to rvItemClickListener. */
class AppsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var apps: MutableList<AppInfo> = mutableListOf()
    lateinit var rvItemClickListener: OnItemClickListener<AppInfo>

    fun setItemClickListener(listener: OnItemClickListener<AppInfo>) {
        rvItemClickListener = listener
    }

    override fun getItemCount() = apps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: AppsItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.apps_item, parent, false)
        // An anonymous holder is enough, because onBindViewHolder gets the binding back from the
        // item view instead of storing it in the holder.
        return object : RecyclerView.ViewHolder(binding.root) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The !! throws if the item view carries no binding.
        val binding = DataBindingUtil.getBinding<AppsItemBinding>(holder.itemView)!!
        val item = apps[position]
        binding.appName.text = item.appName
        binding.appCount.text = item.appCount
        holder.itemView.setOnClickListener(AdapterClickListener(this, position, item, 0))
    }
}
