/*
 * Each new company list replaces the login dialog spinner's adapter and its selection listener
 * with a fresh pair built from that list.
 */
package unnamed

import androidx.lifecycle.Observer
import com.cyralia.mas.data.wrapper.CompanyName
import com.cyralia.mas.ui.login.Lact

/** Kind 1 fills the login dialog's company spinner with the companies received. */
class ListCountObserver(val activity: Lact, val kind: Int) : Observer<MutableList<CompanyName>> {
    override fun onChanged(value: MutableList<CompanyName>) {
        // The list is copied, so later changes to the observed list do not reach the adapter until
        // the next change is delivered.
        val adapter = CompanyAdapter(activity, ArrayList(value))
        activity.loginDialogBinding.companySpinner.adapter = adapter
        activity.loginDialogBinding.companySpinner.onItemSelectedListener = CompanyNameSelectListener(adapter, activity)
    }
}
