package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;

/** Web view screen, bound by the mapper only. */
public class ActivityWebViewBinding extends LayoutBinding {


    public ActivityWebViewBinding(View root, DataBindingComponent component) {
        super(component, root);

    }

}
