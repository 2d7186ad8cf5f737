package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.cyralia.mas.R
import com.cyralia.mas.data.wrapper.CompanyName
import com.cyralia.mas.ui.login.Lact

/**
 * Resource id 0 is passed because each view inflates its own layout through inflateView.
 */
class CompanyAdapter(context: Lact, list: ArrayList<CompanyName>) :
    ArrayAdapter<CompanyName>(context, 0, list) {

    /**
     * Inflates and binds the row for the item at [position].
     * It is used by both getView() and getDropDownView().
     *
     * @param position The position of the item within the adapter's data set.
     * @param layoutResId The layout resource to inflate when [convertView] is null.
     * @param convertView The recycled view to reuse.
     * @param parent The parent ViewGroup that this view will eventually be attached to.
     * @return A View corresponding to the data at the specified position.
     */
    fun inflateView(position: Int, layoutResId: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView is reused as is, so every layout passed here must contain
        // spinner_text.
        val view = convertView ?: LayoutInflater.from(context).inflate(layoutResId, parent, false)

        // For a null item the text is left untouched, so a reused row keeps what it showed before.
        val item: CompanyName? = getItem(position)
        // The cast below throws if this layout lacks a TextView with this id.
        val spinnerText = view.findViewById<View>(R.id.spinner_text)

        // Set the text
        if (item != null) {
            (spinnerText as TextView).text = item.CompanyName
        }

        return view
    }

    /**
     * Returns a row of the open dropdown list.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return inflateView(position, R.layout.dropdown_item, convertView, parent)
    }

    /**
     * Returns the view that is displayed in the closed spinner.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return inflateView(position, R.layout.dropdown_selected_item, convertView, parent)
    }
}
