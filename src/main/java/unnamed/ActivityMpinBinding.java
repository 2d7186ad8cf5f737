package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Itv;

/** MPIN screen behind the MPIN dialog: the version label. */
public class ActivityMpinBinding extends LayoutBinding {
    public final Itv appVersion;

    public ActivityMpinBinding(View root, DataBindingComponent component) {
        super(component, root);
        appVersion = find(R.id.appVersion);
    }

}
