/*
 * Copies the CompanyName of the chosen adapter item into the login view model's companyName,
 * storing null if the item is null; clearing the selection changes nothing.
 */
package unnamed

import android.view.View
import android.widget.AdapterView
import com.cyralia.mas.ui.login.Lact

class CompanyNameSelectListener(
    val adapter: CompanyAdapter,
    val activity: Lact
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, v: View?, pos: Int, id: Long) {
        val selectedCompany = adapter.getItem(pos)
        activity.loginViewModel.companyName.set(selectedCompany?.CompanyName)
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}
}
