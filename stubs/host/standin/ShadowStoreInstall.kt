package standin

import android.content.pm.PackageManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplicationPackageManager

/**
 * The host's part: on Robolectric's device the app is installed from the store, as on a user's
 * phone. Registered in robolectric.properties.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
class ShadowStoreInstall : ShadowApplicationPackageManager() {
    @Implementation(minSdk = 30)
    override fun getInstallSourceInfo(packageName: String): Any = try {
        super.getInstallSourceInfo(packageName)
    } catch (e: PackageManager.NameNotFoundException) {
        if (packageName != APP) throw e
        setInstallSourceInfo(APP, STORE, STORE)
        super.getInstallSourceInfo(packageName)
    }

    private companion object {
        const val APP = "com.cyralia.mas"
        const val STORE = "com.android.vending"
    }
}
