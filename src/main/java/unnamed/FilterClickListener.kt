/*
 * Every mode other than 2, not only 0, builds the column chooser. The chooser is a list of the
 * activity's header items, shown in a white 250 by 300 dp tooltip below the filter view, with the
 * host's overlay shown behind it.
 */
package unnamed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyralia.mas.R
import com.cyralia.mas.ui.dashboard.Dact
import com.github.florent37.viewtooltip.ViewTooltip

/**
 * Mode 0 opens the column chooser, whose choice Dact applies when the overlay is touched; mode 2
 * (the row tooltip's approve) closes the tooltip and approves the checked rows.
 */
class FilterClickListener(val fragment: AppDataListFragment, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (mode == 2) {
            fragment.hideTooltip()
            ApproveClickListener(fragment, 0).onClick(view)
            return
        }
        val binding = DataBindingUtil.inflate<DataListFilterViewBinding>(
            LayoutInflater.from(fragment.context), R.layout.data_list_filter_view, null, false
        )
        val adapter = FilterAdapter()
        adapter.filterOptions = fragment.activityViewModel.headerItems
        binding.rvFilterList.layoutManager = LinearLayoutManager(fragment.context)
        binding.rvFilterList.adapter = adapter
        // The suppress flag is set before the previous tooltip closes, and the new tooltip then
        // replaces the old reference.
        fragment.suppressTooltip = true
        fragment.tooltipView?.close()
        // Sizes go through dpToPx. The Dact cast after show throws when the fragment sits in
        // another activity, which leaves the new tooltip open.
        fragment.tooltipView = ViewTooltip.on(fragment, fragment.appDataListBinding.filterView)
            .width(AppUtils.dpToPx(fragment.resources, 250))
            .height(AppUtils.dpToPx(fragment.resources, 300))
            .customView(binding.root)
            .position(ViewTooltip.Position.BOTTOM)
            .color(Color.WHITE)
            .show()
        (fragment.activity as Dact).showOverlay()
    }
}
