/*
 * Handles clicks on the Dact screen according to mode. Mode 0 inflates search_lay and wires its
 * spinner, button and editor-action listeners to the activity and binding. It fills the spinner
 * from the view model's filter values and shows the result as a white tooltip below the dashboard
 * anchor, with the overlay behind it. Mode 1 hides the overlay and opens exit dialog 1; every
 * other mode dismisses the feedback dialog.
 */
package unnamed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import com.github.florent37.viewtooltip.ViewTooltip
import com.cyralia.mas.R
import com.cyralia.mas.ui.dashboard.Dact

class DactClickListener2(val activity: Dact, val mode: Int): View.OnClickListener {
  override fun onClick(view: View?) {

    when (mode) {
      0 -> {

        activity.filtersPending = false

        // The search_lay binding must be an InputHolder, or this throws ClassCastException.
        val searchBinding = DataBindingUtil.inflate<InputHolder>(LayoutInflater.from(activity), R.layout.search_lay, null, false)

        searchBinding.spinner.onItemSelectedListener = SpinnerItemListener(activity)

        searchBinding.button.setOnClickListener( ActionClickListener2( 1,activity,searchBinding))

        searchBinding.editText.setOnEditorActionListener( SearchActionListener(activity,searchBinding))

        val applicationContext = activity.applicationContext

        val  adapter: ArrayAdapter<String> = CompanySpinnerAdapter(applicationContext, activity.dashboardViewModel.filterValues)

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_lay)

        searchBinding.spinner.adapter = adapter

        // currentPage is used as a spinner position, and the adapter is already set, so page 2
        // selects the third filter value.
        searchBinding.spinner.setSelection(activity.dashboardViewModel.currentPage)

        // Empties any previous tooltip before the field is overwritten; the safe call skips this
        // on the first open.
        activity.tooltip?.removeAllViews()

        val dashboardBinding = activity.dashboardBinding

        // autoHide and clickToHide are off, so the tooltip stays until hideOverlay or the next
        // open. The negative distance overlaps the anchor by 10dp.
        activity.tooltip = ViewTooltip.on(activity, dashboardBinding.tooltipAnchor).autoHide(false, 0L)
                										.clickToHide(false)
                										.width(AppUtils.dpToPx(activity.resources, 250))
                										.height(AppUtils.dpToPx(activity.resources, 210))
                										.padding(10, 10, 10, 10)
                										.customView(searchBinding.root)
                										.position(ViewTooltip.Position.BOTTOM)
                										.withShadow(true)
                										.color(Color.WHITE)
                										.corner(25)
                										.arrowWidth(15)
                										.arrowHeight(20)
                										.distanceWithView(-AppUtils.dpToPx(activity.resources, 10))
                										.show()

        activity.showOverlay()

      }
      1 -> {

        activity.hideOverlay()

        activity.showExitDialog(1)

      }
      else -> {

        // Any mode other than 0 or 1, for example 2, lands here.
        activity.feedbackDialog.dismiss()

      }
    }

  }

}
