package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the hand-written bindings: the views are found by id, and an edit field bound to a view
 * model's text is kept equal to it both ways. Nothing is left pending between frames.
 */
public abstract class LayoutBinding extends ViewDataBinding {

    protected LayoutBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root, 0);
        setRootTag(root);
    }

    @SuppressWarnings("unchecked")
    protected final <T extends View> T find(int id) {
        return (T) getRoot().findViewById(id);
    }

    /** The field's text shows in the view, and what is typed goes back to the field. */
    protected static void twoWay(final EditText view, final ObservableField<String> field) {
        view.setText(field.get());
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals(field.get())) field.set(s.toString());
            }
        });
        field.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                String text = field.get() == null ? "" : field.get();
                if (!text.equals(view.getText().toString())) view.setText(text);
            }
        });
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }
}
