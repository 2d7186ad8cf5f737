/*
 * Data binding for a layout whose root holds one Itv view. The constructor maps the bindings,
 * clears the view's tag and calls invalidateAll, which sets the dirty flags and requests a rebind.
 * executeBindings only clears the flags, because this binding binds no variables. setVariable
 * accepts any id, and field changes never ask for a rebind.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyralia.mas.ui.custom.Itv;

public final class DataBoundView
extends ItvBinding
{
    /**
     * Starts at -1 so every bit is dirty, and 0 means nothing is pending; it is read and written
     * only while holding the lock on this.
     */
    public long mDirtyFlags = -1L;
    
    public DataBoundView(@NonNull final View view, @Nullable final DataBindingComponent dataBindingComponent) {
        // mapBindings collects 1 bound view under the root, and index 0 is the Itv handed to the
        // superclass.
        super(dataBindingComponent, view, (Itv)ViewDataBinding.mapBindings(dataBindingComponent, view, 1, (ViewDataBinding.IncludedLayouts)null, (SparseIntArray)null)[0]);
        this.itv.setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            return mDirtyFlags != 0L;
        }
    }
    
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }
    
    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
    
    @Override
    public final boolean setVariable(final int n, @Nullable final Object o) {
        return true;
    }
}
