package unnamed

import android.app.Application

/**
 * Adds nothing to BaseViewModel; it only forwards the application to it.
 */
class DashboardFragmentViewModel(application: Application) :
    BaseViewModel(application) {

}
