/*
 * Holds the two option texts of the more-options layout, found by id when the binding is built;
 * neither gets a view model or listener here.
 */
package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Itv;

/** More options: feedback, exit. */
public class MoreOptionLayBinding extends LayoutBinding {
    public final Itv feedbackOption;
    public final Itv otherOption;

    public MoreOptionLayBinding(View root, DataBindingComponent component) {
        super(component, root);
        feedbackOption = find(R.id.feedbackOption);
        otherOption = find(R.id.otherOption);
    }

}
