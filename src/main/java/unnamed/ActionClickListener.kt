/*
 * Handles one of two clicks, chosen by mode, and casts target and owner to match. Mode 0 expects a
 * Dialog and a Dact: it cancels the dialog, logs a LOGOUT analytics event with an empty Bundle,
 * closes every activity in the task and ends the process. Any other mode expects a Ref.BooleanRef
 * and a Lact, and switches the login password field between plain and masked text. A wrong pairing
 * of mode and types fails with a ClassCastException.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.cyralia.mas.R
import com.cyralia.mas.ui.base.BaseActivity
import com.cyralia.mas.ui.dashboard.Dact
import com.cyralia.mas.ui.login.Lact
import kotlin.jvm.internal.Ref
import kotlin.system.exitProcess

internal class ActionClickListener(val target: Any, val owner: BaseActivity,val mode:Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                (target as Dialog).run {
                    (owner as Dact).run {
                        cancel()
                        AppUtils.logAnalyticsEvent("LOGOUT",  Bundle())

                        // finishAffinity closes the task's activities before exitProcess stops the
                        // process, so no line after exitProcess runs.
                        finishAffinity()
                        exitProcess(0)
                    }
                }
            }
            else -> {
                    (target as Ref.BooleanRef).run {
                        (owner as Lact).run {
                            // element records whether the password is currently shown. When it is
                            // false, the click reveals the text and shows the hideeye icon, and
                            // the next click masks it again with the eye icon.
                            if (!element) {
                                element = true
                                loginDialogBinding.toggleLogin.setImageResource(R.drawable.hideeye)
                                loginDialogBinding.edPassword.transformationMethod =
                                    HideReturnsTransformationMethod.getInstance()
                            } else {
                                element = false
                                loginDialogBinding.toggleLogin.setImageResource(R.drawable.eye)
                                loginDialogBinding.edPassword.transformationMethod =
                                    PasswordTransformationMethod.getInstance()
                            }
                        }
                    }
                }
        }
    }
}
