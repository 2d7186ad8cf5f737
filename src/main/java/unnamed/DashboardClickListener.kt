/*
 * Handles three dashboard clicks, chosen by mode. Mode 0 builds a filter list and shows it inside
 * a tooltip under dashboardBinding.anchorView, mode 1 goes back, and any other value cancels
 * dact.alertDialog. For mode 0, the list is filled from the view model's current app items, each
 * change in it goes to a DashboardItemUpdater, and the Apply button is wired to DactClickListener
 * with mode 2. All state lives in dact: filtersPending, tooltip and the overlay.
 */
package unnamed

import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.florent37.viewtooltip.ViewTooltip
import com.cyralia.mas.R
import com.cyralia.mas.ui.dashboard.Dact

internal class DashboardClickListener(val dact: Dact, val mode:Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                dact.run {
                    // Set before any view is built, so the flag is already true even if building
                    // the tooltip below fails.
                    filtersPending = true
                    val filterBinding = DataBindingUtil.inflate<FilterViewLayBinding>(
                        LayoutInflater.from(dact),
                        R.layout.filter_view_lay,
                        null,
                        false
                    )

                    val filterAdapter = LoginFilterAdapter()
                    filterBinding.recyclerView.layoutManager = LinearLayoutManager(dact)
                    filterBinding.recyclerView.adapter=filterAdapter
                    filterBinding.applyButton.setOnClickListener(DactClickListener(dact,2))
                    // If appItemsLiveData holds no value yet, the adapter stays empty, and this
                    // listener does not fill it later.
                    dashboardViewModel.appItemsLiveData.value?.let {
                        filterAdapter.items=it
                        filterAdapter.notifyDataSetChanged()
                    }
                    val itemUpdater = DashboardItemUpdater(dact)
                    filterAdapter.listener=itemUpdater

                    // On the first click tooltip is null and nothing is removed. On later clicks
                    // the old tooltip's views are cleared before the field is overwritten.
                    tooltip?.removeAllViews()
                    // autoHide(false, 0) and clickToHide(false) keep the bubble open until other
                    // code closes it. It is 150 by 350 dp, and the negative distance of 10 dp
                    // pulls it toward the anchor instead of away from it.
                    tooltip = ViewTooltip.on(
                        dact,
                        dashboardBinding.anchorView
                    )
                        .autoHide(false, 0)
                        .clickToHide(false)
                        .width(AppUtils.dpToPx(resources, 150))
                        .height(AppUtils.dpToPx(resources,350))
                        .padding(10, 10, 10, 10)
                        .customView(
                            filterBinding.root
                        )
                        .position(ViewTooltip.Position.BOTTOM)
                        .withShadow(true)
                        .color(Color.WHITE)
                        .corner(25)
                        .arrowWidth(15)
                        .arrowHeight(20)
                        .distanceWithView(-AppUtils.dpToPx(resources, 10))
                        .show()
                    // Runs after the new tooltip is stored in tooltip.
                    showOverlay()

                }
            }
            // On DashboardFragment the fragment is popped. Anywhere else the back key is simulated
            // through onKeyDown with a null KeyEvent.
            1 -> {
                if (dact.currentFragment is DashboardFragment) {
                    dact.popFragment()
                }
                else dact.onKeyDown(KeyEvent.KEYCODE_BACK, null)
            }
            else -> {
                // Reached for every mode other than 0 and 1.
                dact.alertDialog.cancel()
            }
        }
    }
}
