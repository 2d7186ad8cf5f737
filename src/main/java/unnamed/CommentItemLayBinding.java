package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Itv;
import com.cyralia.mas.ui.custom.Itvbold;

/** One history row of the generic form: its title and its key / value lines. */
public class CommentItemLayBinding extends LayoutBinding {
    public final Itvbold titleText;
    public final Itv detailsText;

    public CommentItemLayBinding(View root, DataBindingComponent component) {
        super(component, root);
        titleText = find(R.id.titleText);
        detailsText = find(R.id.detailsText);
    }

}
