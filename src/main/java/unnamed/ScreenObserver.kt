/*
 * Applies an observed value to one of four screens, chosen by kind, casting target to that
 * screen's type. Kind 0 hides the Dact overlay whatever the value is. Kinds 1 and any other kind
 * show or dismiss progress. Kind 2 closes the login dialog on success and then opens Mact or Dact
 * depending on hasToken.
 */
package unnamed

import android.content.Intent
import androidx.lifecycle.Observer
import com.cyralia.mas.ui.base.BaseActivity
import com.cyralia.mas.ui.dashboard.Dact
import com.cyralia.mas.ui.login.Lact
import com.cyralia.mas.ui.mpin.Mact

class ScreenObserver(val target: Any, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val self = target as Dact
                self.hideOverlay()
            }
            1 -> {
                val self = target as DashboardFragment
                // The value == true check treats null and non-Boolean values as false. The last
                // branch's cast, by contrast, throws on null.
                val loading = value == true
                if (loading) (self.activity as Dact).showProgress() else (self.activity as Dact).dismissProgress()
            }
            2 -> {
                val self = target as Lact
                val success = value == true
                if (success) {
                    self.loginDialog.cancel()
                    if (!self.hasToken) self.startActivity(Intent(self, Mact::class.java))
                    else self.startActivity(Intent(self, Dact::class.java))
                }
            }
            else -> {
                val self = target as Mact
                val loading = value as Boolean
                if (loading) self.showProgress() else self.dismissProgress()
            }
        }
    }
}
