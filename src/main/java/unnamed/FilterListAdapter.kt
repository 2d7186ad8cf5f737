/*
 * Shows a list of strings as one-text rows and passes a clicked row's position and string to
 * rvItemClickListener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.cyralia.mas.R

/** The approval types to filter by; a row click goes to rvItemClickListener with the type. */
class FilterListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var filterList: List<String> = listOf()
    /**
     * Must be assigned before any row is clicked; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rvItemClickListener: OnItemClickListener<String>

    override fun getItemCount() = filterList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ItvBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.data_filter_item, parent, false)
        return object : RecyclerView.ViewHolder(binding.root) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        DataBindingUtil.getBinding<ItvBinding>(holder.itemView)!!.itv.text = filterList[position]
        // The listener is replaced on every bind, so a recycled view reports the position it was
        // last bound to: a view moved from row 3 to row 7 reports 7 and filterList[7].
        holder.itemView.setOnClickListener(FilterRowClickListener(this, position))
    }
}
