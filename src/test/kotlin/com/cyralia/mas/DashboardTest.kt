/*
 * Runs the dashboard activity Dact in Robolectric after Screens.loggedIn(), against the StubServer
 * from Host.prepare(). open() builds the activity and waits until the feedback flag is null and
 * two apps show. apps() renders the fragment's adapter as 'name count' strings, and tooltip()
 * reads the binding of the view shown in the tooltip. Each test changes the server's data or taps
 * views, then waits with Host.idleUntil before asserting.
 */
package com.cyralia.mas

import android.hardware.biometrics.BiometricManager
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyralia.mas.ui.dashboard.Dact
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Host
import standin.StubServer
import unnamed.CryptoUtils
import unnamed.DashboardFragment
import unnamed.FeedbackLayBinding
import unnamed.FilterViewLayBinding
import unnamed.LogoutDialogLayBinding
import unnamed.MoreOptionLayBinding
import unnamed.SessionManager
import unnamed.UserDetailLayBinding
import java.util.concurrent.TimeUnit

/** Jobs D1–D9: the approval dashboard after login and MPIN, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = Host.prepare()
        Screens.loggedIn()
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    private fun open(): Dact {
        val dact = Robolectric.buildActivity(Dact::class.java).setup().get()
        // Both conditions must hold; with the server's data here, two apps have pending requests.
        Host.idleUntil { dact.dashboardViewModel.feedbackSent.value == null && apps(dact).size == 2 }
        return dact
    }

    /**
     * This assumes the current fragment is a DashboardFragment; each entry reads like 'Leave 2'.
     */
    private fun apps(dact: Dact) = (dact.currentFragment as DashboardFragment).appsAdapter.apps.map { "${it.appName} ${it.appCount}" }

    private fun touchOverlay(dact: Dact) = Screens.tap(dact.dashboardBinding.overlay) {
        // A single ACTION_DOWN at 0,0 is sent to the overlay; the filter test relies on it to
        // close the tooltip and hide the overlay.
        it.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
    }

    private inline fun <reified T : androidx.databinding.ViewDataBinding> tooltip(dact: Dact): T =
        DataBindingUtil.findBinding(dact.tooltip!!.getChildAt(0))!!

    @Test
    fun theAppsShowWithTheirPendingCountsAndEmptyOnesHidden() {
        val dact = open()
        assertEquals(listOf("Leave 2", "Travel 1"), apps(dact))
        assertEquals(View.GONE, (dact.currentFragment as DashboardFragment).dashboardFragmentBinding.noDataLayout.visibility)
        // Travel's count falls to zero, then rises again: the app hides, then shows again.
        val travel = dact.dashboardViewModel.appItemsLiveData.value!!.first { it.appName == "Travel" }
        // Marking the only pending Travel request Approved on the server takes Travel's count to
        // 0; fetchAppCount then refreshes just that app.
        val request = server.pending("Travel")[0]
        request.addProperty("Status", "Approved")
        dact.dashboardViewModel.fetchAppCount(travel, false)
        Host.idleUntil { apps(dact) == listOf("Leave 2") }
        request.addProperty("Status", "Pending")
        dact.dashboardViewModel.fetchAppCount(travel, false)
        Host.idleUntil { apps(dact) == listOf("Leave 2", "Travel 1") }
    }

    @Test
    fun theFingerprintOfferTurnsFingerprintLoginOn() {
        // The biometric shadow reports that authentication is possible, and the test then expects
        // the dashboard to show the fingerprint offer.
        Shadow.extract<ShadowBiometricManager>(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java))
            .setCanAuthenticate(true)
        open()
        val offer = Screens.shown<LogoutDialogLayBinding>()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.active_finger_print), offer.messageText.text.toString())
        // The test taps cancelButton and then expects fingerprint login to be stored as active.
        Screens.tap(offer.cancelButton)
        assertTrue(SessionManager.repository!!.prefsStore.isFingerprintLoginActive())
    }

    @Test
    fun twentyIdleMinutesEndTheSession() {
        val clock = TestScheduler()
        // Every computation-scheduler timer now runs on the TestScheduler, so time moves only when
        // the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val dact = open()
        // 1199 seconds is one second short of twenty minutes, so the activity must still be open;
        // two more seconds reach 1201, which must finish it with the toast.
        clock.advanceTimeBy(1199, TimeUnit.SECONDS)
        Host.idleUntil { true }
        assertFalse(dact.isFinishing)
        clock.advanceTimeBy(2, TimeUnit.SECONDS)
        Host.idleUntil { dact.isFinishing }
        assertEquals("Session expired", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aTokenInvalidAnswerClosesTheApp() {
        // With the logged-in user removed from the server, building the activity alone, with no
        // taps, must lead it to finish.
        server.users.remove(server.user("E1001"))
        val dact = Robolectric.buildActivity(Dact::class.java).setup().get()
        Host.idleUntil { dact.isFinishing }
    }

    @Test
    fun backAndCloseAskBeforeLeaving() {
        val dact = open()
        // Back opens the exit dialog, and confirmButton must close it; the end of the test still
        // expects the activity not to be finishing.
        dact.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        val exit = Screens.of<LogoutDialogLayBinding>(ShadowDialog.getLatestDialog())
        Screens.tap(exit.confirmButton)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // listLayout opens the more-options tooltip, and otherOption opens a second dialog
        // carrying exit_msg.
        Screens.tap(dact.dashboardBinding.listLayout)
        Screens.tap(tooltip<MoreOptionLayBinding>(dact).otherOption)
        val close = Screens.of<LogoutDialogLayBinding>(ShadowDialog.getLatestDialog())
        assertEquals(dact.getString(R.string.exit_msg), close.messageText.text.toString())
        assertFalse(dact.isFinishing)
    }

    @Test
    fun theAppFilterHidesAnApp() {
        val dact = open()
        Screens.tap(dact.dashboardBinding.menuButton)
        val rows = tooltip<FilterViewLayBinding>(dact).recyclerView
        // Rows are bound later, so the test waits for row 0 before tapping it. Tapping the first
        // row and then the overlay must drop Leave and hide the overlay.
        Host.idleUntil { rows.findViewHolderForAdapterPosition(0) != null }
        Screens.tap(rows.findViewHolderForAdapterPosition(0)!!.itemView)
        touchOverlay(dact)
        Host.idleUntil { apps(dact).size == 1 }
        assertEquals(listOf("Travel 1"), apps(dact))
        assertEquals(View.GONE, dact.dashboardBinding.overlay.visibility)
    }

    @Test
    fun theUserTooltipShowsNameAndLastLogin() {
        // The last login is stored before the activity opens so the tooltip can read it;
        // exitButton opens the user tooltip and shows the overlay.
        SessionManager.repository!!.prefsStore.setLastLogin("15 Dec 2026 09:00 AM")
        val dact = open()
        Screens.tap(dact.dashboardBinding.exitButton)
        val user = tooltip<UserDetailLayBinding>(dact)
        assertEquals("Hello, Asha Verma", user.helloTv.text.toString())
        assertEquals("Last Login : 15 Dec 2026 09:00 AM", user.lastLoginTv.text.toString())
        assertEquals(View.VISIBLE, dact.dashboardBinding.overlay.visibility)
    }

    @Test
    fun feedbackIsCheckedThenReachesTheServer() {
        val dact = open()
        Screens.tap(dact.dashboardBinding.listLayout)
        Screens.tap(tooltip<MoreOptionLayBinding>(dact).feedbackOption)
        val feedback = Screens.of<FeedbackLayBinding>(dact.feedbackDialog)
        // cancelButton acts as the send button. Each tap checks the category first, then the text,
        // and only when both are set does the dialog close and the feedback reach the server.
        Screens.tap(feedback.cancelButton)
        assertEquals("Please select category", ShadowToast.getTextOfLatestToast())
        // Spinner position 3 must set feedbackType to Suggestion.
        feedback.categorySpinner.setSelection(3)
        Host.idleUntil { dact.dashboardViewModel.feedbackType.get() == "Suggestion" }
        Screens.tap(feedback.cancelButton)
        assertEquals("Please enter feedback", ShadowToast.getTextOfLatestToast())
        feedback.feedbackText.setText("Please add a search by date")
        Screens.tap(feedback.cancelButton)
        Host.idleUntil { !dact.feedbackDialog.isShowing }
        val sent = server.feedback[0].asJsonObject
        assertEquals("Suggestion", sent.get("FEEDBACK_TYPE").asString)
        assertEquals("Please add a search by date", sent.get("USER_FEEDBACK").asString)
    }

    @Test
    fun pullToRefreshReloadsTheCounts() {
        val dact = open()
        // One Leave request is approved on the server, so a refresh must show Leave 1 and keep
        // Travel 1.
        server.apps.getAsJsonObject("Leave").getAsJsonArray("requests")[0].asJsonObject.addProperty("Status", "Approved")
        val swipe = (dact.currentFragment as DashboardFragment).dashboardFragmentBinding.swipeRefreshLayout
        // The listener is read from SwipeRefreshLayout's private mListener field, so the test
        // calls onRefresh directly instead of performing a swipe.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener
        // Refreshing is set first so the final assertion shows the dashboard clearing it after the
        // reload.
        swipe.isRefreshing = true
        listener.onRefresh()
        Host.idleUntil { apps(dact) == listOf("Leave 1", "Travel 1") }
        assertFalse(swipe.isRefreshing)
    }
}
