/*
 * Holds the filter panel's list and apply button, found by id under the root when the binding is
 * built; either is null if the layout lacks its id.
 */
package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Ibtn;

/** App filter panel: the list of apps and the apply button. */
public class FilterViewLayBinding extends LayoutBinding {
    public final RecyclerView recyclerView;
    public final Ibtn applyButton;

    public FilterViewLayBinding(View root, DataBindingComponent component) {
        super(component, root);
        recyclerView = find(R.id.recyclerView);
        applyButton = find(R.id.applyButton);
    }

}
