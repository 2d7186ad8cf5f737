/*
 * Watches a PIN entry field and submits the PIN once enough characters are typed, hiding the soft
 * keyboard first. While mpinSet is false, this field and confirmPIN must both hold 4 characters
 * after trimming. Once mpinSet is true, only this field is checked. The two before and during
 * callbacks do nothing.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import com.cyralia.mas.ui.mpin.Mact

class MpinTextWatcher(
    private val binding: MpinDialogLayBinding,
    private val activity: Mact
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        val text = editable.toString().trim()
        val mpinText = binding.confirmPIN.text.toString().trim()

        // Lengths are measured after trim, so spaces never count toward the 4. An edit that leaves
        // 4 characters submits again. For example, deleting and retyping the last digit calls
        // submitMpin a second time.
        if (!activity.mpinViewModel.mpinSet && mpinText.length == 4 && text.length == 4) {
            val imm =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // currentFocus may be null, and then a null window token is passed; submitMpin still
            // runs afterwards.
            imm.hideSoftInputFromWindow(
                activity.mpinDialog.currentFocus?.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )

            activity.mpinViewModel.submitMpin()
        } else if (activity.mpinViewModel.mpinSet && text.length == 4) {
            val imm =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                activity.mpinDialog.currentFocus?.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )

            activity.mpinViewModel.submitMpin()
        }
    }
}
