/*
 * Builds the Dashboard's menu reactions, choosing one of three actions by the mode given at
 * construction. Mode 0 asks the Dact to show its exit dialog. Mode 1 opens a tooltip menu under
 * the menu button with an overlay. The tooltip's feedback entry is wired to a new listener of this
 * class with mode 2. Any mode other than 0 or 1 hides that overlay and opens the feedback dialog.
 * The dialog's views, adapter and listeners all act on the shared Dact instance, which also keeps
 * the tooltip and the dialog.
 */
package unnamed

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import com.github.florent37.viewtooltip.ViewTooltip
import com.cyralia.mas.R
import com.cyralia.mas.ui.dashboard.Dact

/**
 * Handles menu interactions on the Dashboard activity.
 * @param mode Controls different actions in the menu.
 */
class DashboardMenuClickListener(val act: Dact, val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                act.showExitDialog(1)
            }

            1 -> {
                // Cleared before the menu opens, so the flag is false while the tooltip is shown.
                act.filtersPending = false
                val moreOptionBinding: MoreOptionLayBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(act), R.layout.more_option_lay, null, false
                )

                // Mode 2 lands in the else branch below, so tapping this entry opens the feedback
                // dialog.
                moreOptionBinding.feedbackOption.setOnClickListener(DashboardMenuClickListener(act, 2))

                moreOptionBinding.otherOption.setOnClickListener(DactClickListener2(act,1))

                // Clears the previous tooltip's views before tooltip is replaced.
                act.tooltip?.removeAllViews()
                // The new tooltip is kept on act so the next open can clear it first, and it is
                // not auto-hidden or hidden by a tap, so it stays up until code removes it.
                act.tooltip = ViewTooltip.on(act, act.dashboardBinding.menuButton)
                    .autoHide(false, 0)
                    .clickToHide(false)
                    .width(AppUtils.dpToPx(act.resources, 120))
                    .height(AppUtils.dpToPx(act.resources, 83))
                    .padding(10, 10, 10, 10)
                    .customView(moreOptionBinding.root)
                    .position(ViewTooltip.Position.BOTTOM)
                    .withShadow(true)
                    .color(Color.WHITE)
                    .corner(25)
                    .arrowWidth(15)
                    .arrowHeight(20)
                    .distanceWithView(-AppUtils.dpToPx(act.resources, 5))
                    .show()

                // The overlay shown here is the one the feedback branch hides again.
                act.showOverlay()
            }
            else -> {
                act.hideOverlay()
                val feedbackBinding: FeedbackLayBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(act), R.layout.feedback_lay, null, false
                )
                // The dialog's fields bind to the dashboard's view model, so input lands in shared
                // state rather than in this listener.
                feedbackBinding.viewModel = act.dashboardViewModel

                val feedbackDialog = Dialog(act)
                feedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                feedbackDialog.setCancelable(true)
                feedbackDialog.setCanceledOnTouchOutside(true)
                feedbackDialog.setContentView(feedbackBinding.root)
                feedbackDialog.show()
                // A cancel by back press or by touching outside the dialog goes to
                // DialogCancelListener with mode 0.
                feedbackDialog.setOnCancelListener(DialogCancelListener(act,0))
                // Kept on act so code elsewhere can reach and dismiss this dialog.
                act.feedbackDialog = feedbackDialog

                val window = feedbackDialog.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val layoutParams = WindowManager.LayoutParams()
                layoutParams.copyFrom(window.attributes)
                // Width is 85% of the screen, truncated, so a 1080 px screen gives 918 px; height
                // follows the content.
                val width = (CoreHelpers.getScreenWidth(act) * 0.85).toInt()
                layoutParams.width = width
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = layoutParams

                // The first entry, "Select", sits at position 0 ahead of the four categories.
                val categoriesList = mutableListOf(
                    "Select",
                    "Issue with approval",
                    "Application UI issue",
                    "Suggestion",
                    "Other"
                )

                val spinnerAdapter: ArrayAdapter<String> = CompanySpinnerAdapter(act.applicationContext,categoriesList)

                spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_lay)
                feedbackBinding.categorySpinner.adapter = spinnerAdapter
                feedbackBinding.categorySpinner.onItemSelectedListener = CategorySpinnerListener(act)

                feedbackBinding.submitButton.setOnClickListener (DactClickListener2(act,2))

                feedbackBinding.cancelButton.setOnClickListener(DialogClickListener(act,1))
            }
        }
    }
}
