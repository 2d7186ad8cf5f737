/*
 * Reacts to observed changes by casting target according to kind and updating that screen. Kind 0
 * ignores the value and refreshes DashboardFragment's appsAdapter. Kind 1 reads the value as a
 * Boolean to show or dismiss progress on a Lact. Any other kind reads it as a nullable Boolean for
 * an Mact: false cancels mpinDialog and starts Dact, while true or null opens a non-cancelable
 * alert holding the view model's errorText. A target that doesn't match kind fails its cast.
 */
package unnamed

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.cyralia.mas.R
import com.cyralia.mas.ui.dashboard.Dact
import com.cyralia.mas.ui.login.Lact
import com.cyralia.mas.ui.mpin.Mact

// kind selects which screen's observer this is
class ChangeObserver(val target: Any, val kind: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as DashboardFragment
                fragment.appsAdapter.notifyDataSetChanged()
            }
            1 -> {
                val activity = target as Lact
                // A null value fails this non-null cast.
                val flag = t as Boolean
                when (flag) {
                    true -> activity.showProgress()
                    else -> activity.dismissProgress()
                }
            }
            else -> {
                val activity = target as Mact
                // Because the cast is nullable, null falls to the else branch and shows the alert
                // exactly as true does.
                val result = t as Boolean?
                if (result == false) {
                    activity.mpinDialog.cancel()
                    activity.startActivity(Intent(activity, Dact::class.java))
                } else {
                    AppUtils.logMessage("showing apiErrorMessage ${activity.mpinViewModel.errorText.value}")
                    // An empty string is used when errorText has no value, so the message view
                    // never receives null.
                    val apiErrorMessage = activity.mpinViewModel.errorText.value ?: ""
                    AppUtils.logMessage("showing alert")
                    val binder = DataBindingUtil.inflate<AlertDialogLayBinding>(LayoutInflater.from(activity),
                            R.layout.alert_dialog_lay, null, false)
                    // Stored on the activity, replacing any earlier dialog reference it held.
                    activity.alternateDialog = Dialog(activity)
                    activity.alternateDialog.apply {
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                        setContentView(binder.root)
                        show()
                        binder.messageView.text = apiErrorMessage
                        binder.okButton.setOnClickListener(ViewClickAction(activity, 2))
                        window!!.apply {
                            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            val layoutParams = WindowManager.LayoutParams()
                            layoutParams.copyFrom(attributes)
                            // The dialog is 90% of the screen width, so a 1080-pixel screen gives
                            // 972; window!! throws if the dialog has no window.
                            layoutParams.width = (CoreHelpers.getScreenWidth(activity) * 0.9).toInt()
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            attributes = layoutParams
                        }
                    }
                }
            }
        }
    }
}
