/*
 * Holds the views of one history row, found by id when the binding is built. The row has two sets
 * of name, designation, status date, app type and remarks texts, one under evenRowLayout and one
 * under oddRowLayout, plus a single status indicator.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Itv;

/** One history row; even and odd rows use their own half. */
public class HistoryItemBinding extends LayoutBinding {
    public final LinearLayout evenRowLayout;
    /**
     * Only one indicator is found; the odd half has no field of its own for it.
     */
    public final View statusIndicator;
    public final Itv evenNameText;
    public final Itv evenDesignationText;
    public final Itv evenStatusDateText;
    public final Itv evenAppTypeText;
    public final Itv evenRemarksView;
    public final LinearLayout oddRowLayout;
    public final Itv oddNameText;
    public final Itv oddDesignationText;
    public final Itv oddStatusDateText;
    public final Itv oddAppTypeText;
    public final Itv oddRemarksView;

    public HistoryItemBinding(View root, DataBindingComponent component) {
        super(component, root);
        evenRowLayout = find(R.id.evenRowLayout);
        statusIndicator = find(R.id.statusIndicator);
        evenNameText = find(R.id.evenNameText);
        evenDesignationText = find(R.id.evenDesignationText);
        evenStatusDateText = find(R.id.evenStatusDateText);
        evenAppTypeText = find(R.id.evenAppTypeText);
        evenRemarksView = find(R.id.evenRemarksView);
        // Each odd field mirrors the even one above it; a layout missing any of these ids leaves
        // that field null.
        oddRowLayout = find(R.id.oddRowLayout);
        oddNameText = find(R.id.oddNameText);
        oddDesignationText = find(R.id.oddDesignationText);
        oddStatusDateText = find(R.id.oddStatusDateText);
        oddAppTypeText = find(R.id.oddAppTypeText);
        oddRemarksView = find(R.id.oddRemarksView);
    }

}
