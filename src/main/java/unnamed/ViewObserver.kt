/*
 * Reacts to LiveData changes for AppDataListFragment, choosing behaviour by the type fixed at
 * construction. Type 0 shows the value as a toast, type 1 removes a SearchQuery from the list
 * adapter's filters, and any other type opens a near-full-screen history dialog for a non-empty
 * list. The two dialog paths build the same HistoryViewBinding dialog, differing only in adapter
 * and header visibility.
 */
package unnamed

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyralia.mas.R
import com.cyralia.mas.ui.dashboard.Dact

/**
 * Each instance serves one observed stream, and type must match what that stream emits, because
 * each branch casts the value without checking.
 */
internal class ViewObserver(
    private val owner: AppDataListFragment,
    private val type: Int
) : Observer<Any> {

    override fun onChanged(o: Any) {
        when (type) {
            // Type 0 expects a String and requires the host activity to be a Dact.
            0 -> {
                (owner.activity as Dact?)!!.showToast(o as String)
            }

            1 -> {
                // The query is removed from the adapter's filter list in place, so a full data-set
                // refresh follows. A query that is not in the list leaves it unchanged but still
                // triggers the refresh.
                owner.dataListAdapter.filterList.remove(o as SearchQuery)
                owner.dataListAdapter.notifyDataSetChanged()
            }

            else -> {
                // Values that are not lists are ignored on this path.
                if (o is List<*>) {
                    val rawList = o as List<*>
                    // An empty list opens no dialog and shows a No data available toast instead.
                    if(rawList.size > 0){
                        // Only the first element decides the branch: for [EmployeeRecord, other]
                        // this branch runs, and the filterIsInstance below drops the other entry.
                        if (rawList[0] is EmployeeRecord) {
                            val binding = DataBindingUtil.inflate<HistoryViewBinding>(
                                LayoutInflater.from(owner.context),
                                R.layout.history_view, null, false
                            )
                            // The dialog closes on back press but not on an outside touch, and its
                            // window attributes are applied only after show().
                            val dialog = Dialog(owner.requireContext(), R.style.DialogSlideAnim1)
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                            dialog.setCancelable(true)
                            dialog.setCanceledOnTouchOutside(false)
                            dialog.setContentView(binding.root)
                            dialog.show()
                            // The analytics event name is the selected app's name with
                            // _HISTORY_DETAILS appended, sent with an empty Bundle.
                            AppUtils.logAnalyticsEvent(owner.activityViewModel.selectedAppItem.value?.appName!! + "_HISTORY_DETAILS", Bundle())
                            dialog.window?.setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                            )
                            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            // Attributes are copied from the current window first, so only width
                            // and height change. A screen width of 1080 and height of 2400 give
                            // 1058 and 2040, since toInt truncates.
                            val lp = WindowManager.LayoutParams()
                            lp.copyFrom(dialog.window?.attributes)
                            lp.width =
                                (owner.context?.let { CoreHelpers.getScreenWidth(it) }!! * 0.98).toInt()
                            lp.height =
                                (owner.context?.let { CoreHelpers.getScreenHeight(it) }!! * 0.85).toInt()
                            dialog.window?.attributes = lp
                            binding.closeButton.setOnClickListener(ApproveClickListener(dialog, 2))
                            binding.recyclerView.layoutManager =
                                LinearLayoutManager(owner.context)
                            // The fragment's shared helper adapter is reattached here, so its
                            // click listener and items are replaced each time this dialog opens.
                            binding.recyclerView.adapter = owner.helper
                            owner.helper.rvItemClickListener = CommentDialogBinder(owner)
                            owner.helper.items = rawList.filterIsInstance<EmployeeRecord>().toMutableList()
                            owner.helper.notifyDataSetChanged()
                        } else {
                            val binding = DataBindingUtil.inflate<HistoryViewBinding>(
                                LayoutInflater.from(owner.context),
                                R.layout.history_view,
                                null,
                                false
                            )
                            val dialog = Dialog(owner.requireContext(), R.style.DialogSlideAnim1)
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                            dialog.setCancelable(true)
                            dialog.setCanceledOnTouchOutside(false)
                            dialog.setContentView(binding.root)
                            dialog.show()
                            // Rows that are not employee records hide all four header views.
                            binding.headerView1.visibility = View.GONE
                            binding.headerView2.visibility = View.GONE
                            binding.headerView3.visibility = View.GONE
                            binding.headerView4.visibility = View.GONE
                            AppUtils.logAnalyticsEvent(
                                owner.activityViewModel.selectedAppItem.value?.appName!! + "_HISTORY_DETAILS",
                                Bundle()
                            )
                            dialog.window?.setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                            )
                            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            val lp = WindowManager.LayoutParams()
                            lp.copyFrom(dialog.window?.attributes)
                            lp.width =
                                (owner.context?.let { CoreHelpers.getScreenWidth(it) }!! * 0.98).toInt()
                            lp.height =
                                (owner.context?.let { CoreHelpers.getScreenHeight(it) }!! * 0.85).toInt()
                            dialog.window?.attributes = lp
                            binding.closeButton.setOnClickListener(
                                ApproveClickListener(
                                    dialog,
                                    2
                                )
                            )
                            // A fresh adapter per dialog receives the unfiltered raw list, so
                            // nothing carries over between openings.
                            val adapter = SimpleListAdapter()
                            binding.recyclerView.layoutManager =
                                LinearLayoutManager(owner.context)
                            binding.recyclerView.adapter = adapter
                            adapter.items = rawList
                        }
                    } else {
                        (owner.activity as Dact?)?.showToast("No data available")
                    }
                }
            }
        }
    }
}
