/*
 * Holds the search tooltip's spinner, text field and button, found by id when the binding is
 * built.
 */
package unnamed;

import android.view.View;
import android.widget.Spinner;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Ibtn;
import com.cyralia.mas.ui.custom.Ietxt;

/** Search tooltip: the field to search by, the text and the search button. */
public class InputHolder extends LayoutBinding {
    public final Spinner spinner;
    public final Ietxt editText;
    public final Ietxt inputField;
    public final Ietxt searchField;
    public final Ibtn button;

    public InputHolder(View root, DataBindingComponent component) {
        super(component, root);
        spinner = find(R.id.spinner);
        editText = find(R.id.editText);
        // inputField and searchField are the same Ietxt as editText rather than further views, so
        // text set or read through any of the three is the same.
        inputField = editText;
        searchField = editText;
        button = find(R.id.button);
    }

}
