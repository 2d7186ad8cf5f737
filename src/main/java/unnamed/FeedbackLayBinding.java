package unnamed;

import android.view.View;
import android.widget.Spinner;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Ibtn;
import com.cyralia.mas.ui.custom.Ietxt;
import com.cyralia.mas.ui.dashboard.ApprovalDashboardViewModel;

/** Feedback dialog: category, text, submit and cancel. */
public class FeedbackLayBinding extends LayoutBinding {
    public final Spinner categorySpinner;
    public final Ietxt feedbackText;
    public final Ibtn cancelButton;
    public final Ibtn submitButton;

    public FeedbackLayBinding(View root, DataBindingComponent component) {
        super(component, root);
        categorySpinner = find(R.id.categorySpinner);
        feedbackText = find(R.id.feedbackText);
        cancelButton = find(R.id.cancelButton);
        submitButton = find(R.id.submitButton);
    }

    private ApprovalDashboardViewModel viewModel;

    public ApprovalDashboardViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(ApprovalDashboardViewModel value) {
        viewModel = value;
        twoWay(feedbackText, value.getCountText());
    }
}
