/*
 * Finds the tooltip's greeting view and last-login view by id once, in the constructor, so both
 * fields are set before any caller reads them.
 */
package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Itv;

/** User tooltip: greeting and last login. */
public class UserDetailLayBinding extends LayoutBinding {
    public final Itv helloTv;
    public final Itv lastLoginTv;

    public UserDetailLayBinding(View root, DataBindingComponent component) {
        super(component, root);
        helloTv = find(R.id.helloTv);
        lastLoginTv = find(R.id.lastLoginTv);
    }

}
