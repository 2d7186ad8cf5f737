/*
 * Holds the comment dialog's title, comment text and button. Each is looked up by its layout id
 * once in the constructor, after LayoutBinding's constructor takes the root.
 */
package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Ibtn;
import com.cyralia.mas.ui.custom.Itv;
import com.cyralia.mas.ui.custom.Itvbold;

/** Comment dialog: whose comment, the text and OK. */
public class CommentViewBinding extends LayoutBinding {
    public final Itvbold titleText;
    public final Itv commentText;
    public final Ibtn dialogButton;

    public CommentViewBinding(View root, DataBindingComponent component) {
        super(component, root);
        titleText = find(R.id.titleText);
        commentText = find(R.id.commentText);
        dialogButton = find(R.id.dialogButton);
    }

}
