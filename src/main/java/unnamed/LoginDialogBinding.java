/*
 * Holds the login dialog's views, found by id when the binding is built, and links the user id and
 * password fields two-way to a LoginViewModel's text fields once one is set.
 */
package unnamed;

import android.view.View;
import android.widget.Spinner;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Ibtn;
import com.cyralia.mas.ui.custom.Ietxt;
import com.cyralia.mas.ui.custom.Itv;

/** Login dialog: user id, company, password with its show/hide eye, and the login button. */
public class LoginDialogBinding extends LayoutBinding {
    public final Itv errorMessage;
    public final Ietxt userId;
    public final Spinner companySpinner;
    public final Ietxt edPassword;
    public final AppCompatImageView toggleLogin;
    public final Ibtn togglePassword;

    public LoginDialogBinding(View root, DataBindingComponent component) {
        super(component, root);
        errorMessage = find(R.id.errorMessage);
        userId = find(R.id.userId);
        companySpinner = find(R.id.companySpinner);
        edPassword = find(R.id.edPassword);
        toggleLogin = find(R.id.toggleLogin);
        togglePassword = find(R.id.togglePassword);
    }

    private LoginViewModel viewModel;

    public LoginViewModel getViewModel() {
        return viewModel;
    }

    /**
     * value must not be null. Each view is first set to its field's text; typing then copies to
     * the field, and a field change copies back only when the texts differ, so the two never loop.
     * Each call adds listeners without removing earlier ones.
     */
    public void setViewModel(LoginViewModel value) {
        viewModel = value;
        twoWay(userId, value.getUserId());
        twoWay(edPassword, value.getPassword());
    }
}
