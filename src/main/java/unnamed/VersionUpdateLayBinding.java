/*
 * Looks up the dialog's only button by id once, in the constructor, through LayoutBinding.find,
 * after the super constructor has taken the component and root.
 */
package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Ibtn;

/** Forced update dialog with the download button. */
public class VersionUpdateLayBinding extends LayoutBinding {
    public final Ibtn updateButton;

    public VersionUpdateLayBinding(View root, DataBindingComponent component) {
        super(component, root);
        updateButton = find(R.id.updateButton);
    }

}
