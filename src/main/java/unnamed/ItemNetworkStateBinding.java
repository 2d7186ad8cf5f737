package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;

/** Network state row, bound by the mapper only. */
public class ItemNetworkStateBinding extends LayoutBinding {


    public ItemNetworkStateBinding(View root, DataBindingComponent component) {
        super(component, root);

    }

}
