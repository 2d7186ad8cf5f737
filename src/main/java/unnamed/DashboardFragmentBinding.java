/*
 * Holds the dashboard home views: the refresh layout, the app list, and the empty-state block with
 * its text. They are looked up once in the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Itv;

/** Dashboard home: the app list with pull to refresh and the empty state. */
public class DashboardFragmentBinding extends LayoutBinding {
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView appsRecyclerView;
    public final LinearLayout noDataLayout;
    public final Itv noDataText;

    public DashboardFragmentBinding(View root, DataBindingComponent component) {
        super(component, root);
        // The layout's root is the refresh layout itself, so a root of any other type throws
        // ClassCastException here.
        swipeRefreshLayout = (SwipeRefreshLayout) root;
        appsRecyclerView = find(R.id.appsRecyclerView);
        noDataLayout = find(R.id.noDataLayout);
        noDataText = find(R.id.noDataText);
    }

}
