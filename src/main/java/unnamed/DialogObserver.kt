/*
 * Reacts to an observed value with one of four UI actions, chosen by kind. Each branch casts
 * target to its own screen type, so a mismatch throws ClassCastException. Kind 0 refreshes the
 * dashboard app list, and kind 1 shows the value as a toast. Kind 2 opens a version-update dialog
 * for a non-empty URL. Any other kind handles a true value whose action label contains "Set" by
 * cancelling the mPIN dialog and starting Dact.
 */
package unnamed

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.cyralia.mas.R
import com.cyralia.mas.ui.dashboard.Dact
import com.cyralia.mas.ui.datalist.ActionClickListener
import com.cyralia.mas.ui.login.Lact
import com.cyralia.mas.ui.mpin.Mact

class DialogObserver(val target: Any, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val self = target as Dact
                // The change is ignored unless the current fragment is the dashboard one, since
                // only that fragment has an app list to refresh.
                if (self.currentFragment is DashboardFragment) {
                    val frag = self.currentFragment as DashboardFragment
                    frag.updateApps(self.dashboardViewModel.filteredAppItems)
                }
            }
            1 -> {
                val self = target as DashboardFragment
                val msg = value as String
                (self.activity as Dact).showToast(msg)
            }
            2 -> {
                val self = target as Lact
                val url = value as String
                if (url.isNotEmpty()) {
                    val binding = DataBindingUtil.inflate<VersionUpdateLayBinding>(
                        LayoutInflater.from(self), R.layout.version_update_lay, null, false
                    )
                    val dialog = Dialog(self)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    // Neither the back key nor a touch outside can dismiss this dialog.
                    dialog.setCancelable(false)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setContentView(binding.root)
                    dialog.show()
                    binding.updateButton.setOnClickListener(
                        ActionClickListener(1, self, url)
                    )
                    val window = dialog.window
                    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    // These window attributes are set after show(). The copy keeps the current
                    // attributes and changes only the width and height. For example, a 1080 px
                    // wide screen gives a dialog width of 918 px.
                    val lp = WindowManager.LayoutParams()
                    lp.copyFrom(window?.attributes)
                    lp.width = (CoreHelpers.getScreenWidth(self) * 0.85).toInt()
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                    window?.attributes = lp
                }
            }
            else -> {
                val self = target as Mact
                val success = value as Boolean
                if (success) {
                    val label = StringBuilder("getmPinType = ")
                        .append(self.mpinViewModel.actionLabel.value).toString()
                    AppUtils.logMessage(label)
                    // orEmpty makes a null label count as not matching.
                    if (self.mpinViewModel.actionLabel.value.orEmpty().contains("Set")) {
                        self.mpinDialog.cancel()
                        self.startActivity(Intent(self, Dact::class.java))
                    }
                }
            }
        }
    }
}
