/*
 * Shows items as rows inflated from comment_item_lay. onCreateViewHolder inflates the binding, and
 * onBindViewHolder fetches that binding back from the row's root view to fill it. Assigning items
 * does not notify the adapter, so the caller has to refresh it afterwards.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.cyralia.mas.R

/** History rows of the generic form: each row's title and its key / value lines. */
class SimpleListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<*> = listOf<Any>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: CommentItemLayBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.comment_item_lay, parent, false)
        // The holder adds nothing; the binding is reached later through its root view.
        return object : RecyclerView.ViewHolder(binding.root) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = DataBindingUtil.getBinding<CommentItemLayBinding>(holder.itemView)!!
        // Any item that is not a SearchQuery throws ClassCastException.
        val row = items[position] as SearchQuery
        binding.titleText.text = row.headerName
        // Two entries give two 'key : value' lines; an empty list gives empty text.
        binding.detailsText.text = row.items.joinToString("\n") { "${it.key} : ${it.value}" }
    }
}
