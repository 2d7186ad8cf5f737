/*
 * Observes LiveData for an AppDataListFragment and acts according to the type given at
 * construction. Type 0 reads the value as a Boolean and shows or hides the host activity's
 * progress indicator. Any other type reads the value as a list whose first element is a
 * SearchQuery and opens a bottom-anchored details dialog for it. The dialog and its binding are
 * stored back on the fragment, and the fragment's cache adapter is reused as the dialog's list
 * adapter, so each emission changes shared fragment state.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyralia.mas.R
import com.cyralia.mas.ui.base.BaseActivity
import com.cyralia.mas.ui.dashboard.Dact
import unnamed.CoreHelpers.Companion.getScreenHeight
import unnamed.CoreHelpers.Companion.getScreenWidth

class ActionObserver(val fragment: AppDataListFragment, val type: Int) :
    Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (type) {

            0 -> {
                val showLoading = t as Boolean
                // The cast requires the fragment to be hosted by Dact; any other host activity
                // throws ClassCastException here.
                val ba: BaseActivity = fragment.activity as Dact
                if (showLoading) {
                    ba.showProgress()
                } else {
                    ba.dismissProgress()
                }
            }
            else -> {
                // Only the first element is used; an empty list throws IndexOutOfBoundsException,
                // and a first element that is not a SearchQuery throws ClassCastException.
                val item = (t as List<*>)[0] as SearchQuery
                val inflater = LayoutInflater.from(fragment.activity)
                val binding: ViewDataBinding =
                    DataBindingUtil.inflate(inflater, R.layout.action_dialog, null, false)
                // The binding is stored on the fragment before it is used, so the click listeners
                // created below reach this same binding through the fragment.
                fragment.actionDialogBinding = binding as ActionDialogBinding
                val dialog = Dialog(fragment.requireContext(), R.style.DialogSlideAnim)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(true)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setContentView(fragment.actionDialogBinding.root)
                dialog.show()
                fragment.detailsDialog = dialog
                val selectedName = fragment.activityViewModel.selectedAppItem.value?.appName
                // The !! throws NullPointerException when no app item is selected; otherwise the
                // event name is the app name followed by "_DETAILS", so "Mail" gives
                // "Mail_DETAILS".
                AppUtils.logAnalyticsEvent(selectedName!! + "_DETAILS", Bundle())
                val window = fragment.detailsDialog.window
                window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val params = WindowManager.LayoutParams()
                // Copying the current attributes first keeps the window's other settings, so only
                // the gravity changes.
                params.copyFrom(window?.attributes)
                params.gravity = Gravity.BOTTOM
                window?.attributes = params
                if (window != null) {
                    // Dialog takes 95% of the screen width and 90% of its height
                    val screenWidth = fragment.context?.let { getScreenWidth(it) }
                    // On a 1080 by 2340 screen this gives 1026 wide and 2106 high, because toInt
                    // drops any fraction.
                    val width = (screenWidth!! * 0.95).toInt()
                    val screenHeight = fragment.context?.let { getScreenHeight(it) }
                    window.setLayout(width, (screenHeight!! * 0.9).toInt())
                }
                // The click listener is set on the shared cache adapter before the list is
                // attached, so taps on items in this dialog go to PdfItemClickListener for this
                // fragment.
                fragment.cache.rvItemClickListener = PdfItemClickListener(fragment)
                val dialogBinding = fragment.actionDialogBinding
                dialogBinding.titleText.text = String.format(
                    "%s %s",
                    fragment.activityViewModel.selectedAppItem.value?.appName,
                    "Details"
                )
                // The optional button is shown only when viewMore is "yes", in any letter
                // case.
                if (item.viewMore.equals("yes", ignoreCase = true)) {
                    dialogBinding.optionalButton.visibility = View.VISIBLE
                } else {
                    dialogBinding.optionalButton.visibility = View.GONE
                }
                dialogBinding.optionalButton.setOnClickListener(
                    BindingItemClickListener(dialogBinding, fragment, item)
                )
                dialogBinding.negativeButton.setOnClickListener(ItemFragmentClickListener(item, fragment))
                dialogBinding.closeButton.setOnClickListener(FragmentClickListener(fragment, 1))
                dialogBinding.positiveButton.setOnClickListener(DashboardClickListener2(fragment, item, 0))
                val manager = LinearLayoutManager(fragment.context)
                dialogBinding.detailsList.layoutManager = manager
                dialogBinding.detailsList.adapter = fragment.cache
                val listAdapter = fragment.cache
                val details = item.items
                // Clearing first replaces any items left from an earlier dialog instead of
                // appending to them; notifyDataSetChanged then redraws the whole list.
                listAdapter.items.clear()
                listAdapter.items.addAll(details)
                listAdapter.notifyDataSetChanged()
            }
        }
    }
}
