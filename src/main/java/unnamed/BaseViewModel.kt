package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/** Base of the app's view models: the message to show, the loading flag and the MPIN state. */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    val errorLiveData = MutableLiveData<String>()

    /** The loading flag: true while a request runs, observed by the screens' progress dialog. */
    val loadingLiveData = MutableLiveData<Boolean>()

    /** The title of the result alert of the list screen. */
    val titleLiveData = MutableLiveData<String>()

    /** Whether an MPIN is set for the stored user (prefs "is_mpin_set"). */
    val mpinSet: Boolean
        get() = SessionManager.repository?.prefsStore?.prefs?.getString("is_mpin_set", "false").toBoolean()

    fun postLoading(loading: Boolean) = loadingLiveData.postValue(loading)

    fun setLoading(loading: Boolean) {
        loadingLiveData.value = loading
    }
}
