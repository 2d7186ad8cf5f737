/*
 * Binds the approve or reject dialog's option spinner, remarks field and two buttons, and holds a
 * DataListViewModel. Setting the model links the remarks field to the model's filter text through
 * twoWay.
 */
package unnamed;

import android.view.View;
import android.widget.Spinner;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Ibtn;
import com.cyralia.mas.ui.custom.Ietxt;
import com.cyralia.mas.ui.datalist.DataListViewModel;

/** Approve or reject dialog: the action, the remarks, submit and cancel. */
public class ApproveRejectDialogBinding extends LayoutBinding {
    public final Spinner optionSpinner;
    public final Ietxt remarksText;
    public final Ibtn cancelButton;
    public final Ibtn submitButton;

    public ApproveRejectDialogBinding(View root, DataBindingComponent component) {
        super(component, root);
        optionSpinner = find(R.id.optionSpinner);
        remarksText = find(R.id.remarksText);
        cancelButton = find(R.id.cancelButton);
        submitButton = find(R.id.submitButton);
    }

    private DataListViewModel viewModel;

    public DataListViewModel getViewModel() {
        return viewModel;
    }

    /**
     * value must be non-null, as getFilterText is called on it at once, and twoWay runs again on
     * every call.
     */
    public void setViewModel(DataListViewModel value) {
        viewModel = value;
        twoWay(remarksText, value.getFilterText());
    }
}
