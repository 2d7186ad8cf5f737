/*
 * Shows an employee's remarks in a popup when a list item is clicked. The item is cast to a
 * record, and a comment layout is inflated through data binding. The layout is placed in a styled
 * cancelable dialog and given a possessive title and the remarks. The dialog is then widened to
 * 95% of screen width, and its button dismisses it.
 */
package unnamed

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.cyralia.mas.R
import unnamed.CoreHelpers.Companion.getScreenWidth

class CommentDialogBinder(val fragment:AppDataListFragment) : OnItemClickListener<Any> {

    override fun onItemClick(index: Int, item: Any) {
        // Any item that is not an EmployeeRecord throws a ClassCastException here.
        val empRecord = item as EmployeeRecord
        val inflater = LayoutInflater.from(fragment.context)
        val dialogBinding = DataBindingUtil.inflate<CommentViewBinding>(
            inflater,
            R.layout.comment_view,
            null,
            false
        )

        dialogBinding.apply {
            val pasfDialog =
                Dialog(fragment.requireContext(), R.style.DialogSlideAnim1)

            pasfDialog.run {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setCancelable(true)
                setCanceledOnTouchOutside(false)
                // The dialog is shown before its text and window size are set, and those later
                // changes still apply to the visible dialog.
                setContentView(root);show()
            }
            // For a name of Asha this gives "Asha's Comment".
            titleText.text = String.format(
                "%s %s",
                appendPossessive(StringBuilder(), empRecord.empName,"'s"),
                "Comment")
            commentText.text=empRecord.remarks
            //reset width of dialog and soft input
            val window = pasfDialog.window
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(window?.attributes)
            // Throws if the fragment has no context, for example once detached.
            val screenWidth = fragment.context?.let { getScreenWidth(it) }!!
            // A 1080-pixel screen gives 1026.0, which is truncated to 1026 below.
            val dialogWidth = (screenWidth * 0.95)
            layoutParams.width = dialogWidth.toInt()
            window?.attributes = layoutParams
                dialogButton.setOnClickListener(
                    DialogDismissListener(pasfDialog, 1))
        }
    }
}

/** Appends the name and its possessive ending, e.g. "Asha" gives "Asha's". */
fun appendPossessive(builder: StringBuilder, name: String, ending: String): String =
    builder.append(name).append(ending).toString()
