/*
 * Holds the views of one checkable filter row, found once by id under the given root when the
 * binding is built.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Itv;

/** One checkable row of a filter list. */
public class FilterItemBinding extends LayoutBinding {
    public final LinearLayout container;
    public final AppCompatImageView checkIcon;
    public final Itv label;

    public FilterItemBinding(View root, DataBindingComponent component) {
        super(component, root);
        // The root itself is cast rather than looked up, so a row whose root is not a LinearLayout
        // throws ClassCastException here.
        container = (LinearLayout) root;
        checkIcon = find(R.id.checkIcon);
        label = find(R.id.label);
    }

}
