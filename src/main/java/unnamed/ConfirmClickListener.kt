/*
 * Dismisses the dialog first, then runs the supplied confirm action.
 */
package unnamed

import android.content.DialogInterface

internal class ConfirmClickListener(private val okBody: () -> Unit)  : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        okBody()
    }

}
