package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.cyralia.mas.ui.custom.Itv;

/**
 * Data binding for a layout that is one Itv.
 */
public abstract class ItvBinding extends ViewDataBinding
{
    @NonNull
    public final Itv itv;

    public ItvBinding(Object bindingComponent, View root, Itv itv)
    {
        super(bindingComponent, root, 0);
        this.itv = itv;
    }
}
