/*
 * Holds the views of one request detail: a bold title and ten attachment rows, each made of a
 * container, an icon and a label. The constructor looks every view up once by layout id, after
 * LayoutBinding's constructor takes the root. The fields then stay fixed for the binding's life.
 * The rows are named by position, the first without a number and the rest numbered two to ten, so
 * code that fills them must address them by those field names.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Itv;
import com.cyralia.mas.ui.custom.Itvbold;

/** One detail of a request: its title and up to ten attachment rows. */
public class DataviewBinding extends LayoutBinding {
    public final Itvbold tvTitle;
    /**
     * First row: its container, icon and label.
     */
    public final LinearLayout llAttachment;
    public final AppCompatImageView ivAttachment;
    public final Itv tvAttachment;
    /**
     * Rows two to ten repeat the first row's three views, with the row number as a suffix.
     */
    public final LinearLayout llAttachment2;
    public final AppCompatImageView ivAttachment2;
    public final Itv tvAttachment2;
    public final LinearLayout llAttachment3;
    public final AppCompatImageView ivAttachment3;
    public final Itv tvAttachment3;
    public final LinearLayout llAttachment4;
    public final AppCompatImageView ivAttachment4;
    public final Itv tvAttachment4;
    public final LinearLayout llAttachment5;
    public final AppCompatImageView ivAttachment5;
    public final Itv tvAttachment5;
    public final LinearLayout llAttachment6;
    public final AppCompatImageView ivAttachment6;
    public final Itv tvAttachment6;
    public final LinearLayout llAttachment7;
    public final AppCompatImageView ivAttachment7;
    public final Itv tvAttachment7;
    public final LinearLayout llAttachment8;
    public final AppCompatImageView ivAttachment8;
    public final Itv tvAttachment8;
    public final LinearLayout llAttachment9;
    public final AppCompatImageView ivAttachment9;
    public final Itv tvAttachment9;
    public final LinearLayout llAttachment10;
    public final AppCompatImageView ivAttachment10;
    public final Itv tvAttachment10;

    /**
     * Each field takes the view whose id matches its name, so renaming an id in the layout means
     * renaming the field here as well.
     */
    public DataviewBinding(View root, DataBindingComponent component) {
        super(component, root);
        tvTitle = find(R.id.tvTitle);
        // Row one's ids carry no number, unlike those of rows two to ten.
        llAttachment = find(R.id.llAttachment);
        ivAttachment = find(R.id.ivAttachment);
        tvAttachment = find(R.id.tvAttachment);
        llAttachment2 = find(R.id.llAttachment2);
        ivAttachment2 = find(R.id.ivAttachment2);
        tvAttachment2 = find(R.id.tvAttachment2);
        llAttachment3 = find(R.id.llAttachment3);
        ivAttachment3 = find(R.id.ivAttachment3);
        tvAttachment3 = find(R.id.tvAttachment3);
        llAttachment4 = find(R.id.llAttachment4);
        ivAttachment4 = find(R.id.ivAttachment4);
        tvAttachment4 = find(R.id.tvAttachment4);
        llAttachment5 = find(R.id.llAttachment5);
        ivAttachment5 = find(R.id.ivAttachment5);
        tvAttachment5 = find(R.id.tvAttachment5);
        llAttachment6 = find(R.id.llAttachment6);
        ivAttachment6 = find(R.id.ivAttachment6);
        tvAttachment6 = find(R.id.tvAttachment6);
        llAttachment7 = find(R.id.llAttachment7);
        ivAttachment7 = find(R.id.ivAttachment7);
        tvAttachment7 = find(R.id.tvAttachment7);
        llAttachment8 = find(R.id.llAttachment8);
        ivAttachment8 = find(R.id.ivAttachment8);
        tvAttachment8 = find(R.id.tvAttachment8);
        llAttachment9 = find(R.id.llAttachment9);
        ivAttachment9 = find(R.id.ivAttachment9);
        tvAttachment9 = find(R.id.tvAttachment9);
        // Ten is the highest row this binding holds.
        llAttachment10 = find(R.id.llAttachment10);
        ivAttachment10 = find(R.id.ivAttachment10);
        tvAttachment10 = find(R.id.tvAttachment10);
    }

}
