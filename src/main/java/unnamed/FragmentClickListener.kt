/*
 * A click dismisses the details dialog held by the given fragment.
 */
package unnamed

import android.view.View

/** Mode 1: the details dialog's close. */
class FragmentClickListener(val fragment: AppDataListFragment, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.detailsDialog.dismiss()
    }
}
