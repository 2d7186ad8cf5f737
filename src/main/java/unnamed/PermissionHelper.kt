package unnamed

import android.Manifest
import android.os.Build

/** What BaseActivity's permission routing works with: the permissions the app needs and the listeners. */
interface PermissionHelper {
    /** The three outcomes of a request (BaseActivity.requestPermissions). */
    interface PermissionListener {
        fun onAllGranted()

        fun onShowRationale()

        fun onDenied()
    }

    /** Passed to BaseActivity.openAppSettings. */
    interface SettingsListener

    companion object {
        /** What BaseActivity.allPermissionsGranted checks: notifications from API 33, storage below API 29. */
        val required: Array<String>
            get() = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(Manifest.permission.POST_NOTIFICATIONS)
                Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ->
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                else -> arrayOf()
            }
    }
}
