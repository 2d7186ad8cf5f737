/*
 * Keeps references to the dashboard's header buttons, title and list layouts, two anchor views,
 * fragment container and overlay, each looked up once by its id with find in the constructor.
 * Callers reach the views through these final public fields instead of looking them up again.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Itv;

/** Dashboard: header buttons, the fragment container and the overlay behind the tooltips. */
public class ActivityDashboardBinding extends LayoutBinding {
    public final Itv homeButton;
    public final LinearLayout titleLayout;
    public final Itv menuButton;
    public final Itv sortButton;
    public final Itv filterButton;
    public final Itv clearButton;
    public final Itv refreshButton;
    public final Itv exitButton;
    public final LinearLayout listLayout;
    /**
     * Both anchors are typed as plain View, so any view class the layout uses for them fits.
     */
    public final View anchorView;
    public final View tooltipAnchor;
    public final FrameLayout container;
    public final FrameLayout overlay;

    /**
     * Each final field must be assigned exactly once here, or the class does not compile.
     */
    public ActivityDashboardBinding(View root, DataBindingComponent component) {
        super(component, root);
        homeButton = find(R.id.homeButton);
        titleLayout = find(R.id.titleLayout);
        menuButton = find(R.id.menuButton);
        sortButton = find(R.id.sortButton);
        filterButton = find(R.id.filterButton);
        clearButton = find(R.id.clearButton);
        refreshButton = find(R.id.refreshButton);
        exitButton = find(R.id.exitButton);
        listLayout = find(R.id.listLayout);
        anchorView = find(R.id.anchorView);
        tooltipAnchor = find(R.id.tooltipAnchor);
        container = find(R.id.container);
        overlay = find(R.id.overlay);
    }

}
