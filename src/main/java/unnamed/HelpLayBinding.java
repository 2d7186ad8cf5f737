package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;

/** Help, bound by the mapper only. */
public class HelpLayBinding extends LayoutBinding {


    public HelpLayBinding(View root, DataBindingComponent component) {
        super(component, root);

    }

}
