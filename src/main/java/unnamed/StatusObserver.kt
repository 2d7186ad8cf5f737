package unnamed

import androidx.lifecycle.Observer

/** Logs the MPIN screen's authenticate flag. */
class StatusObserver : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        AppUtils.logMessage("authenticate : $value")
    }
}
