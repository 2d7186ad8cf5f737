/*
 * Runs the dashboard screen. onCreate connects the view-model LiveData to observers and wires the
 * header buttons. It requests a notification token when none is stored, puts DashboardFragment in
 * the container, loads the app list and starts the inactivity countdown. Back handling, the
 * overlay touch handler, applyFilters and onDestroy all read currentFragment to choose between
 * DashboardFragment and AppDataListFragment paths. dashboardViewModel holds the shared state:
 * filteredAppItems, columnNames and the paging fields are rebuilt here and handed to fragments or
 * the repository. onUserInteraction restarts the countdown on every interaction, and onStart and
 * onStop bound the EventBus registration, so a TokenInvalidEvent is only handled while the
 * activity is started.
 */
package com.cyralia.mas.ui.dashboard

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.github.florent37.viewtooltip.ViewTooltip
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import com.cyralia.mas.R
import com.cyralia.mas.ui.base.BaseActivity
import unnamed.AppDataListFragment
import unnamed.AppUtils
import unnamed.ActionClickListener
import unnamed.ForwardingListener
import unnamed.ClickListener
import unnamed.CoreHelpers
import unnamed.CryptoUtils
import unnamed.DactClickListener
import unnamed.DactClickListener2
import unnamed.DactObserver
import unnamed.ActivityDashboardBinding
import unnamed.DashboardClickListener
import unnamed.DashboardFragment
import unnamed.DashboardMenuClickListener
import unnamed.DialogClickListener
import unnamed.DialogDismissListener
import unnamed.DialogObserver
import unnamed.LogoutDialogLayBinding
import unnamed.MultiCallbackAdapter
import unnamed.NotificationTokenHandler
import unnamed.ScreenObserver
import unnamed.SearchResponseHandler
import unnamed.SessionManager

import unnamed.TokenInvalidEvent
import unnamed.ValueObserver
import unnamed.AppItemsObserver

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

class Dact : BaseActivity() {
     var loaderDialog: Dialog? = null
    lateinit var dashboardBinding: ActivityDashboardBinding
    lateinit var dashboardViewModel: ApprovalDashboardViewModel
    var tooltip: ViewTooltip.TooltipView? = null
    /**
     * When true, a tap on the overlay while the current fragment is not AppDataListFragment also
     * reruns applyFilters.
     */
    var filtersPending = false
    /**
     * Holds the running countdown subscription. It is null until the first start, and it is
     * disposed on each user interaction and in onDestroy.
     */
    var autoLogoutTimer: Disposable? = null
    var fingerprintDialog: Dialog? = null
    lateinit var feedbackDialog: Dialog
    lateinit var alertDialog: Dialog

    companion object {
        const val TAB_INDEX: Int = 0
    }

    /**
     * Looked up on every access from the container, so it reflects the last executed transaction
     * and is null before any fragment is in place.
     */
    val currentFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(dashboardBinding.container.id)

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        dashboardBinding = DataBindingUtil.setContentView(this, R.layout.activity_dashboard)

        // ViewModelProviders.of(this) returns the same instance across configuration changes, so
        // LiveData contents survive recreation.
        dashboardViewModel = ViewModelProviders.of(this).get(ApprovalDashboardViewModel::class.java)

        // Each observer is bound to this activity's lifecycle: it receives values only while the
        // activity is at least started and is removed on destroy.
        dashboardViewModel.loadingLiveData.observe(this, DactObserver(this, 0))

        dashboardViewModel.errorLiveData.observe(this, ValueObserver(this, 0))

        dashboardViewModel.appItemsLiveData.observe(this, AppItemsObserver())

        dashboardViewModel.appListLiveData.observe(this, ScreenObserver(this, 0))

        dashboardViewModel.appCountUpdated.observe(this, DialogObserver(this, 0))

        dashboardViewModel.feedbackSent.observe(this, DactObserver(this, 1))

        dashboardViewModel.errorMessage.observe(this, ValueObserver(this, 1))

        AppUtils.logAnalyticsEvent("DASHBOARD_SCREEN", Bundle())

        // stored token is kept encrypted in the preferences
        val prefsStore = SessionManager.repository?.prefsStore
        val token = if (prefsStore != null) {
            CryptoUtils.decryptString(prefsStore.prefs?.getString("notification_token", "")!!)
        } else {
            null
        }

        // Without a prefs store the token is null. A null or blank token starts an asynchronous
        // Firebase token request, and an exception while setting that up is only logged.
        if (token.isNullOrBlank()) {
            try {
                FirebaseMessaging.getInstance().token.addOnCompleteListener(NotificationTokenHandler(7))
            } catch (e: Exception) {
                AppUtils.logMessage("notificationToken exception : " + e.toString())
            }
        }

        dashboardBinding.menuButton.setOnClickListener(DashboardClickListener(this, 0))

        dashboardBinding.clearButton.setOnClickListener(DactClickListener(this, 0))

        dashboardBinding.filterButton.setOnClickListener(DashboardMenuClickListener(this, 0))

        dashboardBinding.sortButton.setOnClickListener(DactClickListener2(this, 0))

        dashboardBinding.exitButton.setOnClickListener(DialogClickListener(this, 0))

        dashboardBinding.homeButton.setOnClickListener(DashboardClickListener(this, 1))

        dashboardBinding.refreshButton.setOnClickListener(DactClickListener(this, 1))

        dashboardBinding.listLayout.setOnClickListener(DashboardMenuClickListener(this, 1))

        dashboardBinding.overlay.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(view: View, event: MotionEvent?): Boolean {

                if (event == null) {
                    return false
                }

                // Only ACTION_DOWN is consumed. Move and up events return false and are not
                // handled here.
                if (event.action == MotionEvent.ACTION_DOWN) {

                    val fragment = currentFragment

                    if (fragment is AppDataListFragment) {
                        fragment.hideTooltip()
                        hideOverlay()

                        // With suppressTooltip set, columnNames is rebuilt in header order from
                        // items whose isSelected is the string "true", and notifyDataSetChanged
                        // redraws every row. Example: headers A(true), B(false), C(true) give [A,
                        // C].
                        if (fragment.suppressTooltip) {

                            val it = dashboardViewModel.headerItems.iterator()

                            dashboardViewModel.columnNames.clear()

                            while (it.hasNext()) {

                                val headerItem = it.next()

                                if (headerItem.isSelected == "true") {
                                    dashboardViewModel.columnNames.add(headerItem.colName)
                                }
                            }

                            fragment.dataListAdapter.selectedKeys = dashboardViewModel.columnNames

                            fragment.dataListAdapter.notifyDataSetChanged()

                        }

                    } else {
                        hideOverlay()
                        if (filtersPending) applyFilters()
                    }

                    return true
                }

                return false
            }

        })

        // After recreation the restored top fragment may not be DashboardFragment; one back stack entry is
        // popped. DashboardFragment is only added when the back stack is empty.
        if (currentFragment !is DashboardFragment) {

            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                addFragment(DashboardFragment())
            }
        }

        // Runs on every onCreate, including after recreation, so the list is requested again even
        // when the view model kept its data.
        dashboardViewModel.fetchAppList()

        // The prompt appears only when biometricReady is set and fingerprint login is not active.
        // setCanceledOnTouchOutside(false) with setCancelable(true) lets the back key close it,
        // but outside taps do not.
        if (biometricReady) {

            val isFingerPrintEnabled = SessionManager.repository?.prefsStore?.isFingerprintLoginActive()

            if (!isFingerPrintEnabled!!) {

                val confirmBinding = DataBindingUtil.inflate<LogoutDialogLayBinding>(
                    LayoutInflater.from(this), R.layout.logout_dialog_lay, null, false
                )

                val confirmDialog = Dialog(this)

                confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

                confirmDialog.setCanceledOnTouchOutside(false)

                confirmDialog.setCancelable(true)

                confirmDialog.setContentView(confirmBinding.root)

                confirmDialog.show()

                confirmBinding.messageText.text = getString(R.string.active_finger_print)

                val window = confirmDialog.window

                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                val params = WindowManager.LayoutParams()

                params.copyFrom(window.attributes)

                // The dialog takes 95% of the screen width, so a 1080 px wide screen gives 1026
                // px; the height wraps the content.
                params.width = (CoreHelpers.getScreenWidth(this) * 0.95).toInt()

                params.height = WindowManager.LayoutParams.WRAP_CONTENT

                window.attributes = params

                confirmBinding.confirmButton.setOnClickListener(DialogDismissListener(confirmDialog, 0))

                confirmBinding.cancelButton.setOnClickListener(ClickListener(confirmDialog, 0))
            }
        }

        // The first start needs no dispose because autoLogoutTimer is still null in a new
        // activity.
        startAutoLogoutTimer()
    }

    /**
     * Adds on top of the container without removing the previous fragment and records a back stack
     * entry named by the class. The commit is asynchronous, so currentFragment may still return
     * the old fragment right after this call.
     */
    fun addFragment(fragment: Fragment) {

        val fm = supportFragmentManager

        val ft = fm.beginTransaction()

        ft.add(dashboardBinding.container.id, fragment).addToBackStack(fragment.javaClass.simpleName)

        ft.commit()
    }

    /**
     * Closes the activity-level tooltip if one is set and hides the overlay. The tooltip reference
     * is left as it is.
     */
    fun hideOverlay() {

        if (tooltip != null) tooltip!!.close()

        dashboardBinding.overlay.visibility = View.GONE
    }

    public override fun onDestroy() {

        super.onDestroy()

        // Any tooltip is closed while the fragment is still reachable through currentFragment.
        hideOverlay()

        val fragment = currentFragment

        if (fragment is AppDataListFragment) {
            val fragmentTooltip = fragment.tooltipView
            if (fragmentTooltip != null && fragmentTooltip.isToolTipVisible!!) {
                fragment.hideTooltip()
            }
        }

        // Disposing stops the countdown, so its completion action cannot run after the activity is
        // destroyed.
        if (autoLogoutTimer != null) autoLogoutTimer!!.dispose()
    }

    /**
     * Delivered on the main thread, and only between onStart and onStop. finishAffinity finishes
     * this activity and those below it in the task with the same affinity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleEvent(e: TokenInvalidEvent) {
        finishAffinity()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            AppUtils.logMessage("KEYCODE_BACK")

            val fragment = currentFragment

            // Back is handled in this order: close the activity tooltip, show the exit dialog on
            // DashboardFragment, close the fragment tooltip, otherwise pop one entry. Every branch returns
            // true, so back never falls through to the default behaviour.
            val activeTooltip = tooltip
            if (activeTooltip != null && activeTooltip.isToolTipVisible!!) {
                hideOverlay()
                return true
            }

            if (fragment is DashboardFragment) {
                showExitDialog(0)

            } else {

                if (fragment is AppDataListFragment) {
                    val fragmentTooltip = fragment.tooltipView
                    if (fragmentTooltip != null && fragmentTooltip.isToolTipVisible!!) {
                        fragment.hideTooltip()
                        return true
                    }
                }

                AppUtils.logMessage("other fragment")
                supportFragmentManager.popBackStack()
                // Executing the pop right away lets the currentFragment check below see the new
                // top fragment instead of the one just popped.
                supportFragmentManager.executePendingTransactions()

                if (currentFragment is DashboardFragment) {

                    // Back on DashboardFragment, counts are fetched again for every filtered app and the
                    // header is restored.
                    dashboardViewModel.filteredAppItems.forEach {
                        dashboardViewModel.fetchAppCount(it, false)
                    }

                    showDefaultLayout()
                }
            }
            return true
        }
        // Keys other than back return false, so default handling continues.
        return false
    }

    public override fun onStart() {
        super.onStart()
        try {
            // Registration in onStart pairs with unregistration in onStop. Any exception from
            // register is swallowed, so the start continues.
            EventBus.getDefault()?.register(this)
        } catch (e: Exception) {
        }
    }

    public override fun onStop() {
        super.onStop()
        try {
            EventBus.getDefault()?.unregister(this)
        } catch (unused: Exception) {
        }
    }

    /**
     * Android calls this for each key, touch or trackball event sent to the activity, so the
     * countdown restarts from zero with every interaction.
     */
    public override fun onUserInteraction() {
        if (autoLogoutTimer != null) autoLogoutTimer!!.dispose()

        startAutoLogoutTimer()
    }

    fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Unlike the back handler, this pop is not executed immediately, so the header layout is not
     * restored here.
     */
    fun popFragment() {
        supportFragmentManager.popBackStack()
    }

    fun showOverlay() {
        dashboardBinding.overlay.visibility = View.VISIBLE
    }

    /**
     * Header state used for DashboardFragment: menu and title are shown, and sort and home are
     * hidden.
     */
    fun showDefaultLayout() {
        dashboardBinding.menuButton.visibility = View.VISIBLE
        dashboardBinding.sortButton.visibility = View.GONE
        dashboardBinding.titleLayout.visibility = View.VISIBLE
        dashboardBinding.homeButton.visibility = View.GONE
    }

    /**
     * With i equal to 1 the message becomes exit_msg; any other value keeps the layout's own text,
     * and the back handler passes 0. Confirm only dismisses the dialog, while cancel gets
     * ActionClickListener with this activity.
     */
    fun showExitDialog(i: Int) {

        val confirmBinding = DataBindingUtil.inflate<LogoutDialogLayBinding>(
            LayoutInflater.from(this), R.layout.logout_dialog_lay, null, false
        )

        val confirmDialog = Dialog(this)

        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        confirmDialog.setCanceledOnTouchOutside(false)

        confirmDialog.setCancelable(true)

        confirmDialog.setContentView(confirmBinding.root)

        confirmDialog.show()

        // The text is set after show(); the binding updates the already visible view.
        if (i == 1) {
            confirmBinding.messageText.text = resources.getString(R.string.exit_msg)
        }

        val window = confirmDialog.window

        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val params = WindowManager.LayoutParams()

        params.copyFrom(window.attributes)

        params.width = (CoreHelpers.getScreenWidth(this) * 0.95).toInt()

        params.height = WindowManager.LayoutParams.WRAP_CONTENT

        window.attributes = params

        confirmBinding.confirmButton.setOnClickListener(DialogDismissListener(confirmDialog, 0))

        confirmBinding.cancelButton.setOnClickListener(ActionClickListener(confirmDialog, this, 0))
    }

    fun applyFilters() {

        // Rebuilt from scratch. An item is kept only when both isSelected and isEnabled are the
        // string "true", and each kept item gets a count fetch. With no app items the list stays
        // empty, and DashboardFragment still receives it.
        dashboardViewModel.filteredAppItems.clear()

        if (dashboardViewModel.appItemsLiveData.value != null) {

            dashboardViewModel.appItemsLiveData.value!!.forEach { appItem ->

                if (appItem.isSelected == "true" && appItem.isEnabled == "true") {

                    dashboardViewModel.filteredAppItems.add(appItem)

                    dashboardViewModel.fetchAppCount(appItem, false)
                }
            }

            AppUtils.logMessage("setFilterList filterList size : " + dashboardViewModel.filteredAppItems.size)
        }

        val fragment = currentFragment

        if (fragment is DashboardFragment) {
            // If another fragment is on top, filteredAppItems is still rebuilt and counts are
            // fetched, but no fragment receives the list until the back handler refreshes counts
            // on return.
            fragment.updateApps(dashboardViewModel.filteredAppItems)
        }
    }

    /**
     * "All" sends empty SEARCH_VALUE and SEARCH_BY and needs no text. Any other searchBy needs
     * non-blank trimmed text; otherwise only an error message is posted and nothing is sent.
     * Example: searchBy "Name" with "  ab " sends SEARCH_VALUE "ab" and SEARCH_BY "Name".
     */
    fun search(searchBy: String, searchVal: String) {

        hideKeyboard()

        val searchValue = searchVal.trim()

        if (searchBy != "All" && searchValue.isBlank()) {
            dashboardViewModel.errorLiveData.value = "Please enter search text"
        } else {
            dashboardViewModel.setLoading(true)
            // Paging restarts: the current list is emptied in place, isLastPage is reset, and the
            // request asks for rows 1 to 20. If the list LiveData holds null, nothing is cleared.
            dashboardViewModel.appListLiveData.value?.clear()
            dashboardViewModel.isLastPage = false

            val reqObj = JSONObject()
            reqObj.put("EMP_ID", SessionManager.repository?.prefsStore?.getUserId())
            // If no app is selected, the safe call gives null for APP_NAME.
            reqObj.put("APP_NAME", dashboardViewModel.selectedAppItem.value?.appName)
            reqObj.put("SEARCH_VALUE", if (searchBy == "All") "" else searchValue)
            reqObj.put("PAGE_FROM", "1")
            reqObj.put("FILTER_LIST", JSONArray())
            reqObj.put("SEARCH_BY", if (searchBy != "All") searchBy else "")
            reqObj.put("PAGE_TO", "20")
            AppUtils.logMessage("search req json : $reqObj")

            // the request packet is sent encrypted
            val json = JSONObject()
            json.put("RequestPacket", CryptoUtils.encryptString(reqObj.toString()).trim())
            AppUtils.logMessage("search encrypted json : $json")

            // The body is the outer JSON object holding only RequestPacket, sent as
            // application/json; the result goes to SearchResponseHandler along with searchBy.
            val body = RequestBody.create("application/json".toMediaType(), json.toString())
            SessionManager.repository?.search(body, SearchResponseHandler(dashboardViewModel, searchBy))
        }
    }

    /**
     * Each call assigns a new subscription; onUserInteraction disposes the previous one before
     * calling this.
     */
    fun startAutoLogoutTimer() {

        val scheduler = AndroidSchedulers.mainThread() ?: throw NullPointerException("scheduler == null")

        // Emits once per second on the main thread until MultiCallbackAdapter's test ends the
        // stream at tick 1200; only then does ForwardingListener's logout run. The new subscription replaces autoLogoutTimer, so any
        // earlier one must be disposed first or two countdowns would both reach the logout action.
        autoLogoutTimer = Observable.interval(1L, TimeUnit.SECONDS)

            .observeOn(scheduler).doOnNext(NotificationTokenHandler(6))

            .takeUntil(MultiCallbackAdapter(7))

            .doOnComplete(ForwardingListener(this))

            .subscribe()
    }
}
