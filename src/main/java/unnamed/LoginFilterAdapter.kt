/*
 * Draws AppInfo entries as checkable rows. Each row's enabled and checked look comes from the
 * entry's string flags. Each row gets a FilterItemClickListener that holds the item, this adapter,
 * the holder and the position. onCreateViewHolder stores the context that setItemSelected later
 * needs for colours.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.cyralia.mas.R

/**
 * RecyclerView Adapter for selectable filter items.
 * [items] – Items shown in the list.
 */
class LoginFilterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigned in onCreateViewHolder, so setItemSelected needs at least one holder to have been
     * created first.
     */
    lateinit var context: Context

    var listener: OnItemClickListener<AppInfo>? = null

    /**
     * Assigning a new list does not redraw rows by itself; the view changes only when a notify
     * method runs.
     */
    var items: List<AppInfo> = mutableListOf()

    class ItemViewHolder(val binding: FilterItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /** Marks whether an item is selected and updates its visual state. */
    fun setItemSelected(holder: ItemViewHolder, isSelected: Boolean) {
        // A checked row gets the app colour behind a tick; an unchecked row gets the unselected
        // checkbox background and no image.
        if (isSelected) {
            holder.binding.checkIcon.setBackgroundColor(
                ContextCompat.getColor(context, R.color.appColor)
            )
            holder.binding.checkIcon.setImageResource(R.drawable.tick)
        } else {
            holder.binding.checkIcon.setBackgroundResource(R.drawable.checkbox_unselected)
            holder.binding.checkIcon.setImageResource(0) // Remove tick
        }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only ItemViewHolder is ever created by onCreateViewHolder, so the cast holds for every
        // bound row.
        val itemHolder = holder as ItemViewHolder
        val item = items[position]

        itemHolder.binding.label.text = item.appName

        // Enable or disable item interaction based on `isEnabled`
        if (item.isEnabled == "true") {
            // Reached only when isEnabled equals "true" exactly and with case, so "TRUE" or "1"
            // fall into the disabled branch.
            itemHolder.binding.container.alpha = 1.0f // Fully visible
            itemHolder.binding.container.isEnabled = true
            itemHolder.binding.container.isClickable = true

            // Set selection state
            if (item.isSelected == "true") {
                // isSelected is compared the same way, so anything but "true" draws unchecked.
                setItemSelected(itemHolder, true)
            } else {
                setItemSelected(itemHolder, false)
            }
        } else {
            itemHolder.binding.container.alpha = 0.2f // Make it very light
            itemHolder.binding.container.isEnabled = false
            itemHolder.binding.container.isClickable = false
            // Rows are recycled, so a disabled row is forced unchecked even when its isSelected is
            // "true"; otherwise it could keep a tick from an earlier item.
            setItemSelected(itemHolder, false) // Reset selection state

        }

        // Click Listener
        itemHolder.binding.container.setOnClickListener(
            FilterItemClickListener(item,this,itemHolder,position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        // Inflated without a parent, so the container's layout params are set by hand below to
        // take the full width.
        val binding: FilterItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.filter_item, null, false
        )
        binding.container.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ItemViewHolder(binding)
    }
}
