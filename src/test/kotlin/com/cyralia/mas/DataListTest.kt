/*
 * Drives the app's list screen end to end under Robolectric: setUp prepares the server and a
 * logged-in session before every test, openApp builds Dact and taps an app row on the dashboard,
 * and the tests then act on the resulting AppDataListFragment. They check its adapter, its dialogs
 * and the server's records. The helpers read the first field of each filtered row, find a row's
 * view once RecyclerView has bound it, and fetch the data binding behind a tooltip's child view.
 * Waits go through Host.idleUntil with the condition that must hold before the next step, so most
 * steps tap, wait, then assert.
 */
package com.cyralia.mas

import android.Manifest
import android.app.DownloadManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.cyralia.mas.ui.dashboard.Dact
import com.cyralia.mas.ui.pdfrenderer.Pract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.Host
import standin.StubServer
import unnamed.ActionDialogBinding
import unnamed.AlertDialogLayBinding
import unnamed.AppDataListFragment
import unnamed.ApproveRejectDialogBinding
import unnamed.CommentViewBinding
import unnamed.DashboardFragment
import unnamed.DataListFilterViewBinding
import unnamed.DataListItemBinding
import unnamed.DataviewBinding
import unnamed.HistoryItemBinding
import unnamed.HistoryViewBinding
import unnamed.InputHolder
import unnamed.OptionLayBinding
import unnamed.ParcelableKeyValue
import java.io.File
import java.net.URL

/** Jobs R1–R10: an app's pending list and its record actions, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DataListTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // The returned server is kept so tests can edit its data before opening the app and read
        // its pending requests afterwards.
        server = Host.prepare()
        Screens.loggedIn()
    }

    /** The dashboard, then a click on the app's row. */
    private fun openApp(position: Int = 0): Pair<Dact, AppDataListFragment> {
        // Robolectric's setup() takes the activity through create, start and resume, so its
        // dashboard fragment exists before the waits below.
        val dact = Robolectric.buildActivity(Dact::class.java).setup().get()
        val apps = { (dact.currentFragment as DashboardFragment).dashboardFragmentBinding.appsRecyclerView }
        // Waits until the dashboard holds both apps and RecyclerView has bound a holder at
        // position; tapping earlier would find a null holder and fail on the !!.
        Host.idleUntil { (dact.currentFragment as? DashboardFragment)?.appsAdapter?.apps?.size == 2 && apps().findViewHolderForAdapterPosition(position) != null }
        Screens.tap(apps().findViewHolderForAdapterPosition(position)!!.itemView)
        // The tap replaces the current fragment, so this waits for an AppDataListFragment with at
        // least one filtered row and a bound view at position 0; the as? cast keeps the check
        // false rather than throwing while the dashboard is still current.
        Host.idleUntil { (dact.currentFragment as? AppDataListFragment)?.let { rows(it).isNotEmpty() && row(it, 0) != null } == true }
        return dact to dact.currentFragment as AppDataListFragment
    }

    /**
     * Reduces each filtered row to its first item's value, the request number, so the two seeded
     * requests come out as listOf("LV-101", "LV-102") in adapter order.
     */
    private fun rows(fragment: AppDataListFragment) = fragment.dataListAdapter.filterList.map { it.items.first().value }

    /**
     * Returns null when the row at position has no bound holder, for example when it lies outside
     * the laid-out area.
     */
    private fun row(fragment: AppDataListFragment, position: Int) =
        fragment.appDataListBinding.dataRecyclerView.findViewHolderForAdapterPosition(position)?.itemView

    /**
     * Builds a raw event at (0, 0) with zero times and no meta state and hands it straight to the
     * view, so its touch handling sees it without a click being performed.
     */
    private fun touch(view: View, action: Int) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))

    /**
     * Finds the data binding attached to a view shown inside a tooltip; the !! on both sides makes
     * a missing view, or a view without a binding, fail the test at once.
     */
    private inline fun <reified T : ViewDataBinding> tooltip(view: View?): T = DataBindingUtil.findBinding(view!!)!!

    private fun RecyclerView.rowAt(position: Int): View {
        // RecyclerView only binds holders for rows it lays out, so the row is scrolled into view
        // first and the lookup waits for the layout pass.
        scrollToPosition(position)
        Host.idleUntil { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun details(list: AppDataListFragment, position: Int): ActionDialogBinding {
        Screens.tap(row(list, position)!!)
        // Reading detailsDialog before the tapped row has opened it may throw; runCatching turns
        // that into false so the wait keeps polling.
        Host.idleUntil { runCatching { list.detailsDialog.isShowing }.getOrDefault(false) }
        return list.actionDialogBinding
    }

    @Test
    fun openingAnAppListsItsPendingRequests() {
        val (dact, list) = openApp()
        assertEquals(listOf("LV-101", "LV-102"), rows(list))
        // Without a chosen type, the filter label shows the placeholder that sits at index 0 of
        // filterOptions.
        assertEquals("Select Approval Type", list.appDataListBinding.filterText.text.toString())
        // Inside an app, the home button is shown and the dashboard title is hidden.
        assertEquals(View.VISIBLE, dact.dashboardBinding.homeButton.visibility)
        assertEquals(View.GONE, dact.dashboardBinding.titleLayout.visibility)
    }

    @Test
    fun searchNarrowsTheList() {
        val (dact, list) = openApp()
        Screens.tap(dact.dashboardBinding.sortButton)
        // The sort button opens a tooltip whose first child carries an InputHolder binding with a
        // spinner, a text field and a button.
        val search = tooltip<InputHolder>(dact.tooltip!!.getChildAt(0))
        // Position 1 picks the Employee column, as the searchQuery wait confirms; the typed name
        // then matches only the second request.
        search.spinner.setSelection(1)
        Host.idleUntil { dact.dashboardViewModel.searchQuery.get() == "Employee" }
        search.editText.setText("meera")
        Screens.tap(search.button)
        Host.idleUntil { rows(list) == listOf("LV-102") }
    }

    @Test
    fun theApprovalTypeFilterNarrowsTheList() {
        val (_, list) = openApp()
        Screens.tap(list.appDataListBinding.actionButton)
        val types = tooltip<DataListFilterViewBinding>(list.tooltipView!!.getChildAt(0)).rvFilterList
        assertEquals(listOf("Select Approval Type", "Casual", "Sick"), list.activityViewModel.filterOptions)
        // Index 0 is the placeholder and index 2 is Sick, so this keeps only LV-102 and puts the
        // chosen type in the label.
        Screens.tap(types.rowAt(2))
        Host.idleUntil { rows(list) == listOf("LV-102") }
        assertEquals("Sick", list.appDataListBinding.filterText.text.toString())
    }

    @Test
    fun theColumnChooserHidesAColumn() {
        val (dact, list) = openApp()
        Screens.tap(list.appDataListBinding.filterButton)
        val columns = tooltip<DataListFilterViewBinding>(list.tooltipView!!.getChildAt(0)).rvFilterList
        // The tap on row 1 toggles one column; the raw ACTION_DOWN on the overlay, rather than a
        // click, closes the chooser before selectedKeys is read, leaving two keys.
        Screens.tap(columns.rowAt(1))
        Screens.tap(dact.dashboardBinding.overlay) { touch(it, MotionEvent.ACTION_DOWN) }
        assertEquals(listOf("Request No", "Leave Type"), list.dataListAdapter.selectedKeys)
    }

    @Test
    fun rowAndSelectAllCheckboxes() {
        val (_, list) = openApp()
        // The row's own checkbox marks only that row; checked is held as the strings "true" and
        // "false".
        Screens.tap(DataBindingUtil.getBinding<DataListItemBinding>(row(list, 0)!!)!!.checkBox)
        assertEquals(listOf("true", "false"), list.dataListAdapter.filterList.map { it.checked })
        // The first tap on select-all checks every filtered row, and the second clears them all,
        // including the row checked by hand.
        Screens.tap(list.appDataListBinding.selectAllCheckbox)
        assertEquals(listOf("true", "true"), list.dataListAdapter.filterList.map { it.checked })
        Screens.tap(list.appDataListBinding.selectAllCheckbox)
        assertEquals(listOf("false", "false"), list.dataListAdapter.filterList.map { it.checked })
    }

    @Test
    fun approvingACheckedRowChangesTheServerAndTheList() {
        val (dact, list) = openApp()
        // With no row checked, the action button answers with a toast.
        Screens.tap(list.appDataListBinding.secondaryButton)
        assertEquals("Please select one case to process", ShadowToast.getTextOfLatestToast())
        Screens.tap(DataBindingUtil.getBinding<DataListItemBinding>(row(list, 0)!!)!!.checkBox)
        Screens.tap(list.appDataListBinding.secondaryButton)
        val approve = Screens.of<ApproveRejectDialogBinding>(list.approveDialog)
        // Spinner position 2 is Reject and position 1 is Approve, as the searchText waits confirm;
        // a reject without remarks is refused with a toast.
        approve.optionSpinner.setSelection(2)
        Host.idleUntil { list.viewModel.searchText.get() == "Reject" }
        Screens.tap(approve.submitButton)
        assertEquals("Please enter remarks", ShadowToast.getTextOfLatestToast())
        approve.optionSpinner.setSelection(1)
        Host.idleUntil { list.viewModel.searchText.get() == "Approve" }
        Screens.tap(approve.submitButton)
        Host.idleUntil { runCatching { list.alertDialog.isShowing }.getOrDefault(false) }
        // The success message is built from the request number, LV-101, followed by the result.
        assertEquals("LV-101 Approved successfully", Screens.of<AlertDialogLayBinding>(list.alertDialog).messageView.text.toString())
        // A second result while the alert shows takes its place rather than stacking on it.
        val first = list.alertDialog
        // The view model's isLoading is set directly, and the first alert must be gone at once,
        // with no wait in between.
        list.viewModel.isLoading.value = true
        assertFalse(first.isShowing)
        // The server now holds only LV-102 as pending for the Leave app.
        assertEquals(listOf("LV-102"), server.pending("Leave").map { it.get("Request No").asString })
        Host.idleUntil { rows(list) == listOf("LV-102") && !list.alertDialog.isShowing }
        // The dashboard's app count follows the server, dropping from two pending requests to "1".
        Host.idleUntil { dact.dashboardViewModel.selectedAppItem.value?.appCount == "1" }
    }

    @Test
    fun detailsAndViewMoreShowTheRecordsFields() {
        val (_, list) = openApp()
        val dialog = details(list, 0)
        assertEquals("Leave Details", dialog.titleText.text.toString())
        // cache.items holds the open record's fields as key and value pairs, and the dialog lists
        // them.
        assertTrue(list.cache.items.contains(ParcelableKeyValue("Reason", "Family function")))
        val fields = list.cache.items.toList()
        // The optional button fetches extra fields, such as the leave balance, after which the
        // toggle text reads View less.
        Screens.tap(dialog.optionalButton)
        Host.idleUntil { dialog.viewToggleText.text.toString() == "View less" }
        val more = list.cache.items.toList()
        assertTrue(more.contains(ParcelableKeyValue("Leave Balance", "9")))
        // "View less" takes the added fields out without asking the server; "View more" adds them once.
        Screens.tap(dialog.optionalButton)
        assertEquals("View more", dialog.viewToggleText.text.toString())
        // The toList copies freeze each state, so these equality checks catch a field that was
        // lost or added twice.
        assertEquals(fields, list.cache.items)
        Screens.tap(dialog.optionalButton)
        Host.idleUntil { dialog.viewToggleText.text.toString() == "View less" }
        assertEquals(more, list.cache.items)
    }

    @Test
    fun theRowOptionsOpenDetailsAndHistoryWithComments() {
        // The first request's History array on the server is edited before the app loads it.
        val steps = server.apps.getAsJsonObject("Leave").getAsJsonArray("requests")[0].asJsonObject
            .getAsJsonArray("History")
        // The first step gets a remark, and copies of it with Status Approved and Rejected are
        // appended, giving three steps: index 1 is approved and index 2 is rejected.
        steps[0].asJsonObject.addProperty("Remarks", "Back on Monday")
        for (status in listOf("Approved", "Rejected"))
            steps.add(steps[0].asJsonObject.deepCopy().apply { addProperty("Status", status) })
        val (_, list) = openApp()
        val icon = DataBindingUtil.getBinding<DataListItemBinding>(row(list, 0)!!)!!.icon
        // A DOWN then UP pair on the row icon opens the row's option tooltip, where reapplyOption
        // opens the history.
        Screens.tap(icon) { touch(it, MotionEvent.ACTION_DOWN); touch(it, MotionEvent.ACTION_UP) }
        Screens.tap(tooltip<OptionLayBinding>(list.tooltipView!!.getChildAt(0)).reapplyOption)
        // helper is the history adapter, and itemCount 3 matches the three steps set up above.
        Host.idleUntil { list.helper.itemCount == 3 }
        val history = list.helper
        assertEquals("Kiran Shah", history.items[0].empName)
        val dialog = Screens.shown<HistoryViewBinding>()
        val entry = DataBindingUtil.getBinding<HistoryItemBinding>(dialog.recyclerView.rowAt(0))!!
        assertEquals("Kiran Shah", entry.evenNameText.text.toString())
        // Tapping the first step's remarks opens the comment dialog, titled after that step's
        // employee and showing the remark added above.
        Screens.tap(entry.evenRemarksView)
        val comment = Screens.shown<CommentViewBinding>()
        assertEquals("Kiran Shah's Comment", comment.titleText.text.toString())
        assertEquals("Back on Monday", comment.commentText.text.toString())
        // The approved step, on an odd row, shows the green dot.
        val dot = DataBindingUtil.getBinding<HistoryItemBinding>(dialog.recyclerView.rowAt(1))!!.statusIndicator
        assertTrue(dot.isShown)
        // The dot is drawn into a bitmap of its own size, and its centre pixel is compared with
        // the centre pixel of the green_circle drawable, so the test checks the image shown rather
        // than a resource id.
        val shown = Bitmap.createBitmap(dot.width, dot.height, Bitmap.Config.ARGB_8888).also { dot.draw(Canvas(it)) }
        val green = BitmapFactory.decodeResource(dot.resources, R.drawable.green_circle)
        assertEquals(green.getPixel(green.width / 2, green.height / 2), shown.getPixel(dot.width / 2, dot.height / 2))
        // The same row, recycled for the rejected step, shows no dot.
        history.onBindViewHolder(dialog.recyclerView.findViewHolderForAdapterPosition(1)!!, 2)
        assertEquals(null, dot.background)

        Screens.tap(icon) { touch(it, MotionEvent.ACTION_DOWN); touch(it, MotionEvent.ACTION_UP) }
        // viewOption in the same tooltip opens the details dialog.
        Screens.tap(tooltip<OptionLayBinding>(list.tooltipView!!.getChildAt(0)).viewOption)
        Host.idleUntil { runCatching { list.detailsDialog.isShowing }.getOrDefault(false) }
    }

    @Test
    fun anAttachmentOpensInThePdfScreen() {
        // The second app's first request carries an Enclosure field.
        val (dact, list) = openApp(1)
        val dialog = details(list, 0)
        val attachment = DataBindingUtil.getBinding<DataviewBinding>(
            dialog.detailsList.rowAt(list.cache.items.indexOfFirst { (it as ParcelableKeyValue).key == "Enclosure" }))!!
        assertEquals("flight_quote.pdf", attachment.tvAttachment.text.toString())
        Screens.tap(attachment.llAttachment)
        // The tap starts Pract with the file name as an extra, and Robolectric records that intent
        // rather than running it.
        val open = shadowOf(dact).nextStartedActivity
        assertEquals(".ui.pdfrenderer.Pract", open.component!!.shortClassName)
        assertEquals("flight_quote.pdf", open.getStringExtra("fileName"))

        // Pract asks DownloadManager for the file; the host's part: fetch it and report it done.
        shadowOf(dact.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Building Pract from that intent makes it enqueue the download, and its id is read from
        // the private downloadId field by reflection.
        val pract = Robolectric.buildActivity(Pract::class.java, open).setup().get()
        val id = pract.javaClass.getDeclaredField("downloadId").apply { isAccessible = true }.getLong(pract)
        // The shadow DownloadManager keeps the enqueued request, whose URI must be the server's
        // download address plus the file name.
        val request = shadowOf(shadowOf(pract.getSystemService(DownloadManager::class.java)).getRequest(id))
        assertEquals(server.downloadUrl + "flight_quote.pdf", request.uri.toString())
        // The test performs the download itself: it reads the URI and writes the bytes to the
        // request's destination, creating the folder first.
        val file = File(request.destination.path!!).apply { parentFile!!.mkdirs() }
        file.writeBytes(URL(request.uri.toString()).readBytes())
        // The completion broadcast carries the id read above, the one Pract enqueued.
        pract.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        Host.idleUntil { true }
        // PDFView now opens the file; its native renderer does not load under Robolectric.
        assertTrue(file.readText().startsWith("%PDF"))
    }
}
