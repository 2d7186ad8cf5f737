/*
 * On dialog cancel, removes the fragment's queued refresh callback, then refetches the app data
 * list and the selected app's count.
 */
package unnamed

import android.content.DialogInterface

class AlertCancelListener: DialogInterface.OnCancelListener {
  val fragment: AppDataListFragment
  constructor(fragment: AppDataListFragment): super() {
    this.fragment = fragment
  }

  override fun onCancel(di: DialogInterface?) {

    AppUtils.logMessage("alertDialog setOnCancelListener")

    fragment.mainHandler.removeCallbacks(fragment.refreshTask)

    fragment.activityViewModel.fetchAppDataList()

    // Throws NullPointerException if no app item is selected.
    fragment.activityViewModel.fetchAppCount(fragment.activityViewModel.selectedAppItem.value!!, true)

  }

}
