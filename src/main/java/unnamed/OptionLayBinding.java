/*
 * Binds the options layout: the constructor looks up three option views by id from the root and
 * keeps them in final fields for callers to wire.
 */
package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Itv;

/** Row options tooltip: view, approve or reject, history. */
public class OptionLayBinding extends LayoutBinding {
    public final Itv viewOption;
    public final Itv approveOption;
    public final Itv reapplyOption;

    public OptionLayBinding(View root, DataBindingComponent component) {
        // Java requires the superclass call first, so the lookups below run after it.
        super(component, root);
        viewOption = find(R.id.viewOption);
        approveOption = find(R.id.approveOption);
        reapplyOption = find(R.id.reapplyOption);
    }

}
