package unnamed

import android.text.Editable
import android.text.TextWatcher

/** When the new MPIN has its four digits, the confirm field takes the focus. */
class PinWatcher(private val binding: MpinDialogLayBinding) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        if (editable.toString().trim().length == 4) binding.edtMpin.requestFocus()
    }
}
