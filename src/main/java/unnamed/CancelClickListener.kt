/*
 * Dialog button listener that dismisses the dialog first and then runs the supplied callback; it
 * ignores the pressed button's id.
 */
package unnamed

import android.content.DialogInterface

class CancelClickListener(private val cancelBody: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, i: Int) {
        dialog.dismiss()
        cancelBody()
    }
}
