/*
 * Reacts to a fragment's observed values in one of two modes chosen at construction. In mode 0, a
 * true value closes any open approve, details or earlier alert dialog, resets the select-all
 * checkbox and shows a new alert titled from the view model. It also schedules the fragment's
 * refresh task and sizes the alert's window. In any other mode, a non-empty list's first element
 * supplies search items that refill the cache after the action dialog's list is scrolled. All
 * state it reads or changes lives on the given fragment.
 */
package unnamed

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.cyralia.mas.R

/**
 * mode picks the branch in onChanged; fragment owns every dialog, binding, handler and cache used
 * here.
 */
class AlertObserver(val fragment: AppDataListFragment, val mode:Int) : Observer<Any?> {


    /**
     * Mode 0 expects a Boolean; any other mode expects a list whose first element is a SearchQuery.
     */
    override fun onChanged(value: Any?) {

        when(mode){
        0->{

            // The cast throws on null or a non-Boolean value; false does nothing.
            if (value as Boolean) {

                // The dialogs are created lazily and may not exist yet
                runCatching { fragment.approveDialog }.getOrNull()?.let { if (it.isShowing) it.dismiss() }
                runCatching { fragment.detailsDialog }.getOrNull()?.let { if (it.isShowing) it.dismiss() }

                // The cast throws if the title LiveData holds null or a non-String.
                val title: String = fragment.viewModel.titleLiveData.value as String
                AppUtils.logMessage("showing alert")
                val binding =
                    DataBindingUtil.inflate<AlertDialogLayBinding>(
                        LayoutInflater.from(fragment.context),
                        R.layout.alert_dialog_lay,
                        null,
                        false
                    )
                // An alert still showing from an earlier result gives way to this one.
                runCatching { fragment.alertDialog }.getOrNull()?.let { if (it.isShowing) it.dismiss() }
                // A new Dialog is built for every true value, so the listeners and window settings
                // below apply to this instance only.
                fragment.alertDialog = Dialog(fragment.requireContext())

                fragment.allSelected = false
                // Shows the select-all box as unselected, and resource 0 clears its image.
                fragment.appDataListBinding.selectAllCheckbox.setBackgroundResource(R.drawable.checkbox_unselected)
                fragment.appDataListBinding.selectAllCheckbox.setImageResource(0)
                fragment.allSelected = false
                fragment.alertDialog.apply {

                    setCancelable(true)
                    setCanceledOnTouchOutside(false)
                    setContentView(binding.root)
                    show()

                    setOnCancelListener(AlertCancelListener(fragment))
                    // The refresh task runs three seconds after the alert shows, whether or not it
                    // has been dismissed by then.
                    fragment.mainHandler.postDelayed(fragment.refreshTask, 3000)
                }
                binding.messageView.text = title

                // The OK press is handled by ViewClickAction with code 1.
                binding.okButton.setOnClickListener(ViewClickAction(fragment,1))
                fragment.alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                // Copies the current window attributes so only width and height change: 90% of
                // screen width (1080 px gives 972 px) and a height that wraps the content.
                val layoutParams: WindowManager.LayoutParams =
                    WindowManager.LayoutParams()
                layoutParams.copyFrom(fragment.alertDialog.window!!.attributes)
                layoutParams.width =
                    (CoreHelpers.getScreenWidth(fragment.requireContext()) * 0.9).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                fragment.alertDialog.window!!.attributes = layoutParams

            }
        }else->{

            // The cast throws if the value is not a List; an empty list changes nothing.
            val list = value as List<*>
            if (list.isNotEmpty()) {
                // The action dialog binding only exists once that dialog has been shown
                runCatching { fragment.actionDialogBinding }.getOrNull()?.apply {
                    viewToggleText.text = fragment.resources.getString(R.string.view_less)
                    AppUtils.logMessage(
                        "cache.itemCount : ${fragment.cache.itemCount}"
                    )
                    // The target is the cache's item count read before the new items below are
                    // added.
                    fragment.smoothScroller.targetPosition = fragment.cache.itemCount
                    fragment.actionDialogBinding.detailsList.layoutManager?.startSmoothScroll(fragment.smoothScroller)

                    fragment.cache.apply {
                        // Only the first element is read, and it must be a SearchQuery.
                        val newItems = (list[0] as SearchQuery).items

                        // filteredItems is replaced by the new batch, and that batch is then
                        // appended to items.
                        filteredItems.clear()
                        filteredItems.addAll(newItems)
                        items.addAll(filteredItems)
                        notifyDataSetChanged()
                    }

                }
            }
        }
        }

    }
}
