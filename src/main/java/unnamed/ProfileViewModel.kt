/*
 * Holds profile state for data binding: userName starts empty and is then set from the stored user
 * id, becoming null when no prefs store is available.
 */
package unnamed

import android.app.Application
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

class ProfileViewModel(application: Application) : BaseViewModel(application) {
    var userName = ObservableField("")
    init {
        ObservableField("")
        MutableLiveData<String>()
    }
    val message = MutableLiveData<String>()
    init {
        userName.set(SessionManager.repository?.prefsStore?.getUserId())
    }
}
