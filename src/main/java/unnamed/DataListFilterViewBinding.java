/*
 * Holds the filter list that FilterClickListener fills with a FilterAdapter and a vertical
 * LinearLayoutManager before showing it in a tooltip.
 */
package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.cyralia.mas.R;

/** Column filter of the request list. */
public class DataListFilterViewBinding extends LayoutBinding {
    public final RecyclerView rvFilterList;

    public DataListFilterViewBinding(View root, DataBindingComponent component) {
        super(component, root);
        rvFilterList = find(R.id.rvFilterList);
    }

}
