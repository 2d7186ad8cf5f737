/*
 * Holds the request details dialog's title, close control, details list, optional button row, view
 * toggle text and approve and reject buttons, each looked up once by its id with find in the
 * constructor and kept in a final field.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Ibtn;
import com.cyralia.mas.ui.custom.Itv;
import com.cyralia.mas.ui.custom.Itvbold;

/** Request details dialog: title, details list, view more, history and approve or reject. */
public class ActionDialogBinding extends LayoutBinding {
    public final Itvbold titleText;
    public final Itv closeButton;
    public final RecyclerView detailsList;
    public final LinearLayout optionalButton;
    public final Itv viewToggleText;
    public final Ibtn positiveButton;
    public final Ibtn negativeButton;

    /**
     * Java runs the superclass constructor first, so find is called only after LayoutBinding has
     * received the root and component.
     */
    public ActionDialogBinding(View root, DataBindingComponent component) {
        super(component, root);
        titleText = find(R.id.titleText);
        closeButton = find(R.id.closeButton);
        detailsList = find(R.id.detailsList);
        optionalButton = find(R.id.optionalButton);
        viewToggleText = find(R.id.viewToggleText);
        positiveButton = find(R.id.positiveButton);
        negativeButton = find(R.id.negativeButton);
    }

}
