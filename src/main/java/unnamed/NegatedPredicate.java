package unnamed;

import androidx.core.util.Predicate;

/** The merged lambda class of Predicate.negate(): holds for what the predicate does not. */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class NegatedPredicate implements Predicate {
    private final Predicate predicate;
    private final int kind;

    public NegatedPredicate(Predicate predicate, int kind) {
        this.predicate = predicate;
        this.kind = kind;
    }

    @Override
    public boolean test(Object obj) {
        return Predicate.e(predicate, obj);
    }
}
