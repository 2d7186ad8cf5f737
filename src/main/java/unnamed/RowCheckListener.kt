/*
 * Toggles an item's checked string between "true" and "false" on click and restyles the row's
 * checkbox to match, then hides the adapter's tooltip.
 */
package unnamed

import android.view.View
import androidx.core.content.ContextCompat
import com.cyralia.mas.R

class RowCheckListener(val item: SearchQuery, val binding: DataListAdapter.DataListViewHolder, val dataAdapter: DataListAdapter): View.OnClickListener  {
    override fun onClick(view: View?) {
        // The comparison ignores case, so "TRUE" counts as checked, and any other value is treated
        // as unchecked and becomes "true".
        if (item.checked.equals("true", ignoreCase = true)) {
            item.checked = "false"
            binding.binding.checkBox.setBackgroundResource(R.drawable.checkbox_unselected)
            // Resource id 0 clears the tick image.
            binding.binding.checkBox.setImageResource(0)
        } else {
            item.checked = "true"
            binding.binding.checkBox.setBackgroundColor(ContextCompat.getColor(dataAdapter.context,R.color.appColor))
            binding.binding.checkBox.setImageResource(R.drawable.tick)
        }

        // Runs after either branch, and only if a tooltip listener is set.
        dataAdapter.tooltipListener?.onTooltipHide()
    }
}
