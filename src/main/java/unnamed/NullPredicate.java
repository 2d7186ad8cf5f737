package unnamed;

import androidx.core.util.Predicate;

/** The merged lambda class of Predicate.isEqual(null): holds for null. */
@SuppressWarnings("rawtypes")
public final class NullPredicate implements Predicate {
    private final int kind;

    public NullPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object obj) {
        return Predicate.d(obj);
    }
}
