/*
 * Shows a list of data items for the app chosen in the activity-scoped ApprovalDashboardViewModel,
 * with an options tooltip per row, a select-all checkbox, swipe-to-refresh and an approve/reject
 * dialog. onCreate must run before onCreateView, because onCreateView reads both view models that
 * onCreate obtains. onCreateView inflates the binding, observes both view models for the view's
 * lifetime, and wires the adapter callbacks, buttons and refresh to listener classes that are
 * handed this fragment. Those listeners and the callbacks here share the tooltipView,
 * suppressTooltip and allSelected fields.
 */
package unnamed

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import com.github.florent37.viewtooltip.ViewTooltip
import com.cyralia.mas.R
import com.cyralia.mas.ui.dashboard.ApprovalDashboardViewModel
import com.cyralia.mas.ui.dashboard.Dact
import com.cyralia.mas.ui.datalist.ActionClickListener
import com.cyralia.mas.ui.datalist.DataListViewModel

class AppDataListFragment : Fragment() {

    lateinit var viewModel: DataListViewModel
    lateinit var appDataListBinding: AppDataListFragmentBinding
    lateinit var activityViewModel: ApprovalDashboardViewModel
    internal lateinit var dataListAdapter: DataListAdapter
    val cache = AttachmentListAdapter()
    private lateinit var loadingDialog: Dialog
    companion object {
        /**
         * Passed as the second argument to the filter, action and secondary button listeners.
         */
        const val defaultFlag = 0
    }

    lateinit var helper: HistoryAdapter
    lateinit var approveDialog: Dialog
    lateinit var alertDialog: Dialog
    lateinit var detailsDialog: Dialog
    lateinit var actionDialogBinding: ActionDialogBinding
    private var rejectDialog: Dialog? = null
    var tooltipView: ViewTooltip.TooltipView? = null
    private var optionsBinding: OptionLayBinding? = null
    /**
     * Reset to false at the start of every tooltip request.
     */
    var suppressTooltip = false
    var allSelected = false
    /**
     * Bound to the looper of the thread that constructs the fragment; the !! throws if that thread
     * has no looper.
     */
    val mainHandler = Handler(Looper.myLooper()!!)
    lateinit var smoothScroller: TopSmoothScroller
    val refreshTask = DeferredAction(this, 6)

    /**
     * SNAP_TO_START scrolls the target item so its top lines up with the top of the list, not with
     * whichever edge is nearest.
     */
    class TopSmoothScroller(context: FragmentActivity?) : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    /**
     * The cast throws ClassCastException if the host activity is not a Dact; tooltipView keeps its
     * reference after close.
     */
    fun hideTooltip() {
        tooltipView?.close()
        activity?.let {
            val mainActivityBinding = (it as Dact).dashboardBinding
            mainActivityBinding.overlay.visibility = View.GONE
        }
    }

    /**
     * listData must hold at least one item, because the spinner options come from listData[0]; an
     * empty list throws IndexOutOfBoundsException.
     */
    fun showApproveDialog(listData: ArrayList<SearchQuery>) {
        val listLay = DataBindingUtil.inflate<ApproveRejectDialogBinding>(
            LayoutInflater.from(activity), R.layout.approve_reject_dialog, null, false
        )
        // Clears the filter and search text before binding, so the dialog opens with empty fields.
        viewModel.filterText.set("")
        viewModel.searchText.set("")
        listLay.setViewModel(viewModel)

        val dialog = Dialog(requireContext(), R.style.DialogSlideAnim1)
        dialog.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            (true).also { setCancelable(it); setCanceledOnTouchOutside(it) }
            setContentView(listLay.root)
            show()
        }
        approveDialog = dialog
        listLay.optionSpinner.onItemSelectedListener = SpinnerSelectListener(this)
        // For example, actionTaken "Approve|Reject" gives ["Select", "Approve", "Reject"], with
        // "Select" as the placeholder at index 0; an empty actionTaken gives ["Select", ""].
        val options = listData[0].actionTaken.split("|").toMutableList()
        options.add(0, "Select")
        val adapter: ArrayAdapter<String> =
            CompanySpinnerAdapter(activity?.applicationContext!!, options)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_lay)
        listLay.optionSpinner.adapter = adapter
        listLay.submitButton.setOnClickListener(ActionClickListener(0, this, listData))
        listLay.cancelButton.setOnClickListener(ApproveClickListener(this, 1))
        val window = approveDialog.window
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Copies the current window attributes so that only width and height change.
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window?.attributes)
        val screenWidth = context?.let { CoreHelpers.getScreenWidth(it) }
        // The dialog takes 90% of the screen width, so a 1080 px screen gives 972 px; the !!
        // throws when the fragment has no context.
        layoutParams.width = (screenWidth!! * 0.9).toInt()
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The attributes have to be assigned back to the window for the new size to take effect.
        window?.attributes = layoutParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This view model is scoped to the fragment, while the one below is scoped to the activity
        // and so is shared with the dashboard.
        viewModel = ViewModelProvider(this).get(DataListViewModel::class.java)
        activity?.let{
            // If activity is null here, activityViewModel stays uninitialised, and onCreateView
            // then throws UninitializedPropertyAccessException.
            activityViewModel = ViewModelProvider(it).get(ApprovalDashboardViewModel::class.java)
        }
        smoothScroller = TopSmoothScroller(activity)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        appDataListBinding = DataBindingUtil.inflate(inflater, R.layout.app_data_list_fragment, container,false)
        dataListAdapter = DataListAdapter()

        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so a
        // recreated view does not register them twice.
        viewModel.errorLiveData.observe(viewLifecycleOwner, ViewObserver(this, 0))
        viewModel.titleLiveData.observe(viewLifecycleOwner, StateObserver(this, 0))
        viewModel.loadingLiveData.observe(viewLifecycleOwner, ActionObserver(this, 0))
        viewModel.isLoading.observe(viewLifecycleOwner, AlertObserver(this, 0))
        viewModel.selectedItem.observe(viewLifecycleOwner, ViewObserver(this, 1))
        activityViewModel.selectedAppItem.observe(viewLifecycleOwner, ViewModelObserver(this, 1))
        activityViewModel.appListLiveData.observe(viewLifecycleOwner, StateObserver(this, 1))
        viewModel.detailItems.observe(viewLifecycleOwner, ActionObserver(this, 1))
        viewModel.moreItems.observe(viewLifecycleOwner, AlertObserver(this, 1))
        viewModel.historyItems.observe(viewLifecycleOwner, ViewObserver(this, 2))
        viewModel.messageEvent.observe(viewLifecycleOwner, ViewObserver(this, 0))

        try {
            // Builds an event name such as "Payroll_LIST_SCREEN"; if no app is selected, the !!
            // throws and the catch skips the event.
            AppUtils.logAnalyticsEvent(activityViewModel.selectedAppItem.value?.appName!! + "_LIST_SCREEN", Bundle())
        } catch (ignored: Exception) {
        }
        appDataListBinding.root.setOnClickListener(RootClickListener())
        helper = HistoryAdapter()
        appDataListBinding.filterButton.setOnClickListener(FilterClickListener(this, defaultFlag))
        appDataListBinding.actionButton.setOnClickListener(ClickHandler(this, defaultFlag))
        appDataListBinding.secondaryButton.setOnClickListener(ApproveClickListener(this, defaultFlag))
        appDataListBinding.dataRecyclerView.layoutManager = LinearLayoutManager(activity)
        val recyclerView = appDataListBinding.dataRecyclerView
        recyclerView.adapter = dataListAdapter
        dataListAdapter.rvItemClickListener = object :
            OnItemClickListener<SearchQuery> {
            override fun onItemClick(position: Int, data: SearchQuery) {
                // Requests details through the selected app's name; the !! throws if
                // selectedAppItem has no value.
                viewModel.fetchAppDataDetails(activityViewModel.selectedAppItem.value?.appName!!, data)
            }
        }
        dataListAdapter.tooltipListener = object : DataListAdapter.TooltipListener {
            override fun onTooltipRequested(view: View, position: ViewTooltip.Position, dataItem: SearchQuery) {
                suppressTooltip = false
                val optionLayoutBinding: OptionLayBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(context), R.layout.option_lay, null, false
                )
                optionLayoutBinding.viewOption.setOnClickListener(ItemOpenClickListener(this@AppDataListFragment, dataItem))
                optionLayoutBinding.approveOption.setOnClickListener(FilterClickListener(this@AppDataListFragment, 2))
                optionLayoutBinding.reapplyOption.setOnClickListener(DashboardClickListener2(this@AppDataListFragment, dataItem, 1))
                // Clears the previous tooltip's views before a new tooltip is built for this row.
                tooltipView?.run { removeAllViews() }
                // With auto-hide and click-to-hide both off, the 150x83 dp tooltip stays open
                // until code closes it, for example through hideTooltip. The negative distance
                // moves it 15 dp onto its anchor view.
                val x = ViewTooltip.on(this@AppDataListFragment, view)
                tooltipView = x
                    .autoHide(false,0L)
                    .clickToHide(false)
                    .width(AppUtils.dpToPx(resources,150))
                    .height(
                        AppUtils.dpToPx(
                            resources,
                            83
                        )
                    )
                    .padding(10, 10, 10, 10)
                    .customView(optionLayoutBinding.root)
                    .position(
                        position
                    )
                    .withShadow(true)
                    .color(Color.WHITE)
                    .corner(25)
                    .arrowWidth(15)
                    .arrowHeight(20)
                    .distanceWithView(
                        -AppUtils.dpToPx(
                            resources,
                            15
                        )
                    )
                    .show()
                // Shows the dashboard overlay behind the tooltip; hideTooltip hides it again.
                activity?.let{
                    it as Dact
                    it.showOverlay()
                }
            }

            // Recomputes the select-all state from the items whose checked string equals "true".
            // With 5 of 5 checked, the checkbox shows a tick. An empty filterList also gives 0 ==
            // 0, so allSelected becomes true.
            override fun onTooltipHide() {
                val list = ArrayList(dataListAdapter.filterList.filter { item ->
                    item.checked == "true"
                })
                if(list.size == dataListAdapter.filterList.size){
                    allSelected = true
                    // The !! throws if this runs after the fragment has detached.
                    appDataListBinding.selectAllCheckbox.setBackgroundColor(ContextCompat.getColor(context!!,
                        R.color.appColor
                    ));
                    appDataListBinding.selectAllCheckbox.setImageResource(R.drawable.tick)
                }else{
                    allSelected = false
                    appDataListBinding.selectAllCheckbox.setBackgroundResource(R.drawable.checkbox_unselected)
                    // Resource id 0 clears the tick image.
                    appDataListBinding.selectAllCheckbox.setImageResource(0)
                }

            }
        }
        appDataListBinding.swipeRefreshLayout.setOnRefreshListener(ForwardingCallback(this))
        appDataListBinding.selectAllCheckbox.setOnClickListener(ClickHandler3(this, 0))
        return appDataListBinding.root
    }

    /**
     * The app directory is cleared here and in onResume; any exception from logging or clearing is
     * swallowed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            AppUtils.logMessage("AppDataListFragment onDestroy")
            AppUtils.clearAppDir()
        } catch (ignored: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            AppUtils.logMessage("AppDataListFragment onPause")
        } catch (ignored: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            AppUtils.logMessage("AppDataListFragment onResume")
            AppUtils.clearAppDir()
        } catch (ignored: Exception) {
        }
    }

}
