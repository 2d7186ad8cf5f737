package unnamed

import android.app.Application

/**
 * Adds nothing to MpinViewModel2; it only forwards the application to it.
 */
class AppViewModelFactory(application: Application) :
    MpinViewModel2(application) {

}
