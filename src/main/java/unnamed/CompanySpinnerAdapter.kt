/*
 * Feeds a list of strings to a spinner using spinner_item_lay, where both the closed view and each
 * dropdown row reuse the superclass's view, cast to Itv and given the string at that position.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.cyralia.mas.R
import com.cyralia.mas.ui.custom.Itv

class CompanySpinnerAdapter(context: Context, objects: MutableList<String>) :
    ArrayAdapter<String>(context, R.layout.spinner_item_lay, objects) {

    /**
     * Holds the same list object the superclass received, so a change to it changes what both
     * views show.
     */
    var items: MutableList<String>

    init {
        items = objects
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Inflating the layout for the custom Spinner
        val tv = super.getDropDownView(position, convertView, parent) as Itv
        tv.text = items[position]
        return tv
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Inflate the layout for the custom Spinner
        val tv = super.getView(position, convertView, parent) as Itv
        tv.text = items[position]
        return tv
    }
}
