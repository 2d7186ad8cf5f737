package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Itv;

/** Login screen behind the login dialog: the version label. */
public class ActivityLoginBinding extends LayoutBinding {
    public final Itv version;

    public ActivityLoginBinding(View root, DataBindingComponent component) {
        super(component, root);
        version = find(R.id.version);
    }

}
