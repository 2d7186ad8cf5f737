/*
 * Holds the message dialog's text view and OK button, both looked up by their ids once in the
 * constructor and kept in final fields for the code that shows the dialog.
 */
package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Ibtn;
import com.cyralia.mas.ui.custom.Itv;

/** Message dialog with one OK button. */
public class AlertDialogLayBinding extends LayoutBinding {
    public final Itv messageView;
    public final Ibtn okButton;

    public AlertDialogLayBinding(View root, DataBindingComponent component) {
        super(component, root);
        messageView = find(R.id.messageView);
        okButton = find(R.id.okButton);
    }

}
