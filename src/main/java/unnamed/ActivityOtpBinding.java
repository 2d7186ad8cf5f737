/*
 * Declares no view fields, so the constructor only passes the root and component up to
 * LayoutBinding.
 */
package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;

/** OTP screen behind the OTP dialog. */
public class ActivityOtpBinding extends LayoutBinding {


    public ActivityOtpBinding(View root, DataBindingComponent component) {
        super(component, root);

    }

}
