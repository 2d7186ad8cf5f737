package unnamed

import android.view.View

/** Keeps a click on the list screen from reaching the dashboard beneath it. */
class RootClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
