package androidx.databinding;

/**
 * ViewDataBinding and DataBindingUtil refer to this type, which the data-binding compiler
 * generates (with a getter per class of instance binding adapters). The app has none of those.
 */
public interface DataBindingComponent {
}
