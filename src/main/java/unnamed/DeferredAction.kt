/*
 * Runnable that performs one of several deferred actions on target, chosen by kind. Kind 5 runs a
 * Firebase messaging setup step and ignores target; 4 calls b(false) on the installations object;
 * 2 hands a function to ViewKt.a; 1 invalidates a Toolbar's menu; 0 passes a ComponentDialog to
 * BackActions.a. Any other kind cancels a fragment's alert dialog if it is showing. target is cast
 * to the type its kind expects, so a mismatched pair throws ClassCastException when the Runnable
 * runs.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build

import androidx.activity.ComponentDialog
import androidx.appcompat.widget.Toolbar

import com.google.firebase.FirebaseApp

class DeferredAction(
    private val target: Any,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            5 -> {
                val context: Context = FirebaseApp.getInstance().applicationContext
                // If this is null, the Elvis expression below falls back to context itself for the
                // preferences lookup.
                val applicationContext = context.applicationContext
                // Nothing to do once proxy notifications are marked as initialized
                if (!(applicationContext ?: context)
                        .getSharedPreferences("com.google.firebase.messaging", 0)
                        .getBoolean("proxy_notification_initialized", false)
                ) {
                    // Delegation defaults to true unless the manifest meta-data holds the key
                    // explicitly. A missing package manager, application info or meta-data bundle,
                    // or a failed package name lookup, all fall back to true.
                    val delegationEnabled = try {
                        val appContext = context.applicationContext
                        val packageManager = appContext.packageManager
                        if (packageManager != null) {
                            val applicationInfo: ApplicationInfo? =
                                packageManager.getApplicationInfo(appContext.packageName, 128)
                            if (applicationInfo != null) {
                                val metaData = applicationInfo.metaData
                                if (metaData != null &&
                                    metaData.containsKey("firebase_messaging_notification_delegation_enabled")
                                ) {
                                    applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                                } else {
                                    true
                                }
                            } else {
                                true
                            }
                        } else {
                            true
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        true
                    }
                    // Below API 29, DelegationSetup is not run and the branch only produces
                    // Results.of(null). From API 29 on, DelegationSetup runs directly on the
                    // calling thread with a fresh ResultHolder.
                    if (Build.VERSION.SDK_INT < 29) {
                        Results.of(null)
                    } else {
                        val holder = ResultHolder<Void>()
                        DelegationSetup(context, delegationEnabled, holder).run()
                    }
                }
            }
            4 -> {
                val installations = target as com.google.firebase.installations.a
                installations.b(false)
            }
            2 -> {
                val action = target as () -> Unit
                ViewKt.a(action)
            }
            1 -> {
                val toolbar = target as Toolbar
                toolbar.invalidateMenu()
            }
            0 -> {
                val dialog = target as ComponentDialog
                BackActions.a(dialog)
            }
            else -> {
                val fragment = target as AppDataListFragment
                // The dialog may not be set yet; only a set and showing dialog is cancelled
                val dialog: Dialog? = try {
                    fragment.alertDialog
                } catch (e: UninitializedPropertyAccessException) {
                    null
                }
                if (dialog != null && dialog.isShowing) {
                    fragment.alertDialog.cancel()
                }
            }
        }
    }
}
