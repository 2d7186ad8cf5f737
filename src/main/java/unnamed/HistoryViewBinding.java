/*
 * Holds the history dialog's close control, four header texts and the list of history rows, each
 * found by id when the binding is built.
 */
package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Itv;

/** History dialog: header and the history rows. */
public class HistoryViewBinding extends LayoutBinding {
    public final Itv closeButton;
    /**
     * The four headers are separate fields, one per id from headerView1 to headerView4.
     */
    public final Itv headerView1;
    public final Itv headerView2;
    public final Itv headerView3;
    public final Itv headerView4;
    public final RecyclerView recyclerView;

    public HistoryViewBinding(View root, DataBindingComponent component) {
        super(component, root);
        closeButton = find(R.id.closeButton);
        headerView1 = find(R.id.headerView1);
        headerView2 = find(R.id.headerView2);
        headerView3 = find(R.id.headerView3);
        headerView4 = find(R.id.headerView4);
        recyclerView = find(R.id.recyclerView);
    }

}
