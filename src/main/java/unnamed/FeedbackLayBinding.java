/*
 * Holds the feedback dialog's category spinner, text field and two buttons, found once by layout
 * id in the constructor. When a view model is set, it links the text field two ways to that
 * ApprovalDashboardViewModel's feedback text.
 */
package unnamed;

import android.view.View;
import android.widget.Spinner;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Ibtn;
import com.cyralia.mas.ui.custom.Ietxt;
import com.cyralia.mas.ui.dashboard.ApprovalDashboardViewModel;

/** Feedback dialog: category and text; the code makes cancelButton submit and submitButton close. */
public class FeedbackLayBinding extends LayoutBinding {
    public final Spinner categorySpinner;
    public final Ietxt feedbackText;
    public final Ibtn submitButton;
    public final Ibtn cancelButton;

    public FeedbackLayBinding(View root, DataBindingComponent component) {
        super(component, root);
        categorySpinner = find(R.id.categorySpinner);
        feedbackText = find(R.id.feedbackText);
        submitButton = find(R.id.submitButton);
        cancelButton = find(R.id.cancelButton);
    }

    /**
     * Null until setViewModel runs.
     */
    private ApprovalDashboardViewModel viewModel;

    public ApprovalDashboardViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(ApprovalDashboardViewModel value) {
        viewModel = value;
        // Passing null throws NullPointerException here, after the field has already been set to
        // null.
        twoWay(feedbackText, value.getFeedbackText());
    }
}
