/*
 * Holds a confirm dialog's message text and its confirm and cancel buttons, found by id under the
 * root when the binding is built.
 */
package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Ibtn;
import com.cyralia.mas.ui.custom.Itv;

/** Confirm dialog: No dismisses, Yes goes ahead. */
public class LogoutDialogLayBinding extends LayoutBinding {
    public final Itv messageText;
    public final Ibtn confirmButton;
    public final Ibtn cancelButton;

    public LogoutDialogLayBinding(View root, DataBindingComponent component) {
        super(component, root);
        messageText = find(R.id.messageText);
        confirmButton = find(R.id.confirmButton);
        cancelButton = find(R.id.cancelButton);
    }

}
