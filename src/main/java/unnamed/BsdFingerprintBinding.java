package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;

/** Fingerprint sheet, bound by the mapper only. */
public class BsdFingerprintBinding extends LayoutBinding {


    public BsdFingerprintBinding(View root, DataBindingComponent component) {
        super(component, root);

    }

}
