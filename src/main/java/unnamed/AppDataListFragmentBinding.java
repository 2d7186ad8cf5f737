/*
 * Collects the views of one app's request list: the filter row with its select-all control, filter
 * text and buttons, a swipe-to-refresh wrapper, the list's container and recycler, and the
 * empty-state text. Each is looked up by its id once in the constructor and held in a final field.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Itv;

/** Requests of one app: select-all, filter, approve, the list and the empty state. */
public class AppDataListFragmentBinding extends LayoutBinding {
    public final LinearLayout filterView;
    /**
     * The select-all control is an image view, which has no checked state of its own, so whatever
     * marks it as selected lies outside this binding.
     */
    public final AppCompatImageView selectAllCheckbox;
    public final Itv filterText;
    public final Itv filterButton;
    public final Itv actionButton;
    public final Itv secondaryButton;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final FrameLayout listContainer;
    public final RecyclerView dataRecyclerView;
    public final Itv emptyView;

    public AppDataListFragmentBinding(View root, DataBindingComponent component) {
        super(component, root);
        filterView = find(R.id.filterView);
        selectAllCheckbox = find(R.id.selectAllCheckbox);
        filterText = find(R.id.filterText);
        filterButton = find(R.id.filterButton);
        actionButton = find(R.id.actionButton);
        secondaryButton = find(R.id.secondaryButton);
        swipeRefreshLayout = find(R.id.swipeRefreshLayout);
        listContainer = find(R.id.listContainer);
        dataRecyclerView = find(R.id.dataRecyclerView);
        emptyView = find(R.id.emptyView);
    }

}
