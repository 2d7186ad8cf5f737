/*
 * Closes a dialog on click: a mode of 0 cancels it, so its cancel listener fires, and any other
 * value dismisses it.
 */
package unnamed

import android.app.Dialog
import android.view.View

class DialogDismissListener (private val dialog: Dialog, private val x:Int) : View.OnClickListener {

        override fun onClick(v: View) {
            when(x){
                0->{
                    dialog.cancel()
                }
                else -> {
                    dialog.dismiss()
                }
            }
        }

    }
