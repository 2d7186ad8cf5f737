/*
 * Shows a mutable list of EmployeeRecord as RecyclerView rows inflated from history_item. Each row
 * holds an even and an odd layout, and binding shows one of them by position parity and fills in
 * name, designation, status date and app type. A remarks view is wired to a click listener only
 * when the remarks hold real text, and a status dot reflects the status. The class raises no
 * change notifications when items is replaced or mutated. rvItemClickListener is declared but not
 * read here.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.cyralia.mas.R
import java.util.Locale

class HistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The same LayoutParams instance goes to every inflated root, so each row fills the parent's
     * width and wraps its height.
     */
    val layoutParams =
        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    var items: MutableList<EmployeeRecord> = mutableListOf()
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var rvItemClickListener: OnItemClickListener<EmployeeRecord>


    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated without a parent, so the root gets no layout params from the RecyclerView; they
        // are set just below. The cast fails if the layout's binding is not HistoryItemBinding.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            R.layout.history_item, null, false) as HistoryItemBinding
        binding.root.layoutParams = this.layoutParams
        return HistoryViewHolder(
            binding) }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Assumes every holder was created by onCreateViewHolder here.
        val view = (holder as HistoryViewHolder).binding
        val item = items[position]
        // Even and odd rows use different halves of the item layout
        when (position % 2) {
            // A position is never negative, so position % 2 is only 0 or 1 and one branch always
            // runs; position 4 lands here and 7 in the odd branch.
            0 -> {
                // Both layouts are set on every bind because a recycled holder keeps the
                // visibility from its previous position.
                view.evenRowLayout.visibility = View.VISIBLE
                view.oddRowLayout.visibility = View.GONE
                val employeeName = item.empName
                view.evenNameText.text = employeeName
                val designation = item.designation
                view.evenDesignationText.text = designation
                val statusDate = item.statusDate
                view.evenStatusDateText.text = statusDate
                val application = item.appType
                view.evenAppTypeText.text = application
                // Remarks count only when they are non-blank and not a lone dash after trimming,
                // so " - " hides the view while "late" shows it.
                when (!item.remarks.isBlank() && item.remarks.trim().toString() != "-") {
                    true -> {
                        view.evenRemarksView.visibility = View.VISIBLE
                        // The listener captures this position and item as they were at bind time.
                        view.evenRemarksView.setOnClickListener(AdapterClickListener(this, position, item, 1))
                    }
                    else -> view.evenRemarksView.visibility = View.GONE
                }
            }
            1 -> {
                view.evenRowLayout.visibility = View.GONE
                view.oddRowLayout.visibility = View.VISIBLE
                val employeeName = item.empName
                view.oddNameText.text = employeeName
                val designation = item.designation
                view.oddDesignationText.text = designation
                val statusDate = item.statusDate
                view.oddStatusDateText.text = statusDate
                val application = item.appType
                view.oddAppTypeText.text = application
                when (!item.remarks.isBlank() && item.remarks.trim().toString() != "-") {
                    true -> {
                        view.oddRemarksView.visibility = View.VISIBLE
                        // Odd rows attach an ItemClickListener, given the same arguments the even
                        // branch passes to AdapterClickListener.
                        view.oddRemarksView.setOnClickListener(ItemClickListener(this, position, item, 1))
                    }
                    else -> view.oddRemarksView.visibility = View.GONE
                }
            }
        }
        // Matching ignores case. Any status other than pending or approved shows no dot, also on
        // a recycled row.
        val lowerCase = item.status.lowercase(Locale.getDefault())
        when {
            lowerCase == "pending" -> view.statusIndicator.setBackgroundResource(R.drawable.yellow_circle)
            lowerCase == "approved" -> view.statusIndicator.setBackgroundResource(R.drawable.green_circle)
            else -> view.statusIndicator.setBackgroundResource(0)
        }
    }

    /**
     * Keeps the typed binding so binding can reach the row's views directly.
     */
    class HistoryViewHolder(historyItemBinding: HistoryItemBinding) :
        RecyclerView.ViewHolder(historyItemBinding.root) {
        val binding: HistoryItemBinding = historyItemBinding
    }

}
