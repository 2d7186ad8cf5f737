/*
 * Binds the OTP dialog layout: the constructor looks up the progress bar and submit button by id,
 * and the binding also holds a view model reference.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Ibtn;

/** OTP dialog: the entry, a progress bar and the submit button. */
public class OtpDialogBinding extends LayoutBinding {
    public final ProgressBar progressBar;
    public final Ibtn submitButton;

    public OtpDialogBinding(View root, DataBindingComponent component) {
        super(component, root);
        progressBar = find(R.id.progressBar);
        submitButton = find(R.id.submitButton);
    }

    /**
     * Null until setViewModel is called; within this class only the getter reads it.
     */
    private OtpViewModel viewModel;

    public OtpViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(OtpViewModel value) {
        viewModel = value;
    }
}
