/*
 * Lists ColumnInfo options as rows, each with a label and a check icon, and lets the user toggle
 * isSelected on enabled rows. Both isEnabled and isSelected are strings, and only the exact value
 * "true" counts. Each view holder is its own click listener: it changes the option in
 * filterOptions and redraws the icon through bindCheckState. The companion makes bindCheckState
 * available to other code in the module.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.cyralia.mas.R

internal class FilterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var filterOptions: MutableList<ColumnInfo> = mutableListOf()

    override fun getItemCount(): Int = filterOptions.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as FilterViewHolder
        val option = filterOptions[position]

        viewHolder.binding.run {

            label.text = option.colName

            // Disabled rows are dimmed to 30% opacity and made non-clickable. A listener set on a
            // recycled row by an earlier bind is not removed, but onClick checks isEnabled again,
            // so the tap does nothing.
            if (option.isEnabled == "true") {
                root.alpha = 1f
                root.isClickable = true
                root.isEnabled = true
                root.setOnClickListener(viewHolder)
            } else {
                root.alpha = 0.3f
                root.isClickable = false
                root.isEnabled = false
            }

            if (option.isSelected == "true") {
                bindCheckState(viewHolder.binding, true)
            } else {
                bindCheckState(viewHolder.binding, false)
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FilterViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context),R.layout.filter_item,parent,false))
    }

    inner class FilterViewHolder(val binding: FilterItemBinding) : RecyclerView.ViewHolder(binding.root),
        View.OnClickListener {
        override fun onClick(view: View?) {
            // The position is read at click time, and the shared option object is changed in
            // place. The new state therefore survives rebinding without any notify call.
            val option = filterOptions[adapterPosition]
            if (option.isEnabled=="true") {
                if (option.isSelected=="true") {
                    option.isSelected = "false"
                    bindCheckState(binding, false)
                } else {
                    option.isSelected="true"
                    bindCheckState(binding, true)
                }
            }
        }

    }

    internal companion object {
        /**
         * true shows a tick on the appColor background. false shows the unselected box, and
         * setImageResource(0) clears the tick.
         */
        fun bindCheckState(binding: FilterItemBinding, checked: Boolean) {
            if (checked) {
                binding.checkIcon.setBackgroundColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.appColor
                    )
                )
                binding.checkIcon.setImageResource(R.drawable.tick)
            } else {
                binding.checkIcon.setBackgroundResource(R.drawable.checkbox_unselected)
                binding.checkIcon.setImageResource(0)
            }
        }
    }
}
