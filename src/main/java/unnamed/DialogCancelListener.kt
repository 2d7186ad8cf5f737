/*
 * Handles a dialog being cancelled according to kind. Kind 0 clears the dashboard view model's
 * feedback type and text, kind 1 finishes a Lact, and any other value finishes an Mact.
 */
package unnamed

import android.content.DialogInterface
import com.cyralia.mas.ui.base.BaseActivity
import com.cyralia.mas.ui.dashboard.Dact
import com.cyralia.mas.ui.login.Lact
import com.cyralia.mas.ui.mpin.Mact

class DialogCancelListener(val baseActivity: BaseActivity, val kind:Int): DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {

        // Kind must match the activity's concrete class, or the cast throws ClassCastException
        // inside onCancel; for example, kind 2 with a Dact crashes.
        when(kind) {
            0 -> {
                val currentActivity = baseActivity as Dact
                val dashboardViewModel = currentActivity.dashboardViewModel
                dashboardViewModel.feedbackType.set("")
                dashboardViewModel.feedbackText.set("")
            }
            1 -> {
                val currentActivity = baseActivity as Lact
                currentActivity.finish()
            }
            else -> {
                val currentActivity = baseActivity as Mact
                currentActivity.finish()
            }
        }


    }
}
