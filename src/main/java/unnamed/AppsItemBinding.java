package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Itv;
import com.cyralia.mas.ui.custom.Itvbold;

/** One app of the dashboard list: its name and pending count. */
public class AppsItemBinding extends LayoutBinding {
    public final Itvbold appName;
    public final Itv appCount;

    public AppsItemBinding(View root, DataBindingComponent component) {
        super(component, root);
        appName = find(R.id.appName);
        appCount = find(R.id.appCount);
    }

}
