/*
 * Handles a click in one of two ways, chosen by type. Type 0 builds a filter list from the
 * fragment's view model options and shows it in a tooltip under the filter view, keeping the
 * tooltip in the fragment and showing the activity's overlay. Any other type starts biometric
 * authentication on the target activity. The target must be of the type its branch casts to, or
 * the click throws ClassCastException.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.florent37.viewtooltip.ViewTooltip
import com.cyralia.mas.R
import com.cyralia.mas.ui.dashboard.Dact
import com.cyralia.mas.ui.mpin.Mact

class ClickHandler(private val target: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // Show the filter list in a tooltip below the filter view
                val fragment = target as AppDataListFragment
                fragment.suppressTooltip = false
                val filterBinding = DataBindingUtil.inflate<DataListFilterViewBinding>(
                    LayoutInflater.from(fragment.context), R.layout.data_list_filter_view, null, false
                )
                val filterAdapter = FilterListAdapter()
                filterBinding.rvFilterList.layoutManager = LinearLayoutManager(fragment.context)
                filterBinding.rvFilterList.adapter = filterAdapter
                filterAdapter.filterList = fragment.activityViewModel.filterOptions
                filterAdapter.notifyDataSetChanged()
                filterAdapter.rvItemClickListener = FilterSelectHandler(fragment)
                // This empties the tooltip that is still shown before the new one replaces it in
                // tooltipView.
                fragment.tooltipView?.removeAllViews()
                val tooltip = ViewTooltip.on(fragment, fragment.appDataListBinding.filterView)
                    .autoHide(false, 0L)
                    .clickToHide(false)
                    .width(AppUtils.dpToPx(fragment.resources, 340))
                // Tooltip height fits at most 10 rows of 39dp
                val rowCount = if (fragment.activityViewModel.filterOptions.size >= 10) 10 else fragment.activityViewModel.filterOptions.size
                fragment.tooltipView = tooltip.height(AppUtils.dpToPx(fragment.resources, rowCount * 39))
                    .padding(10, 10, 10, 10)
                    .customView(filterBinding.root)
                    .position(ViewTooltip.Position.BOTTOM)
                    .withShadow(true)
                    .color(-1)
                    .corner(25)
                    .arrowWidth(15)
                    .arrowHeight(20)
                    .distanceWithView(0)
                    .show()
                (fragment.activity as Dact?)?.showOverlay()
            }
            else -> {
                // Relies on biometricPrompt and promptInfo already being set up on the activity.
                val activity = target as Mact
                activity.biometricPrompt.authenticate(activity.promptInfo)
            }
        }
    }
}
