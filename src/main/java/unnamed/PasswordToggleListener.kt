/*
 * On click, hides the soft keyboard, puts the password field back into masked form with the eye
 * icon and showPassword false, then calls login2 on the view model.
 */
package unnamed

import android.content.Context
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.cyralia.mas.R
import com.cyralia.mas.ui.login.Lact
import kotlin.jvm.internal.Ref

class PasswordToggleListener(
    val activity: Lact,
    val showPassword: Ref.BooleanRef
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS; with no focused view the token passed is
        // null.
        imm.hideSoftInputFromWindow(activity.loginDialog.currentFocus?.windowToken, 2)

        showPassword.element = false
        activity.loginDialogBinding.edPassword.transformationMethod =
            PasswordTransformationMethod.getInstance()
        activity.loginDialogBinding.toggleLogin.setImageResource(R.drawable.eye)
        activity.loginViewModel.login2()
    }
}
