/*
 * A single-value test with static factories for equality and negation, plus default and/or/negate
 * methods that wrap this predicate in new predicates. Combined predicates call the wrapped tests
 * each time they are tested, not when they are built. Only the argument checks on the predicates
 * passed in run when a combinator is called.
 */
package androidx.core.util;

import android.annotation.SuppressLint;

import java.util.Objects;

import unnamed.NegatedPredicate;
import unnamed.NullPredicate;

@SuppressLint({"UnknownNullness"})
public interface Predicate<T> {
    boolean test(T t);

    // True only for a null argument; the static d method is the non-private entry point to it.
    private static boolean _lambda$isEqual$3(Object obj) {
        return Objects.isNull(obj);
    }

    static boolean d(Object obj) {
        return _lambda$isEqual$3(obj);
    }

    // Inverts this predicate's own test, and the static e method applies that inversion to a given
    // predicate.
    private boolean _lambda$negate$1(Object obj) {
        Predicate predicate = this;
        return !predicate.test(obj);
    }

    static boolean e(Predicate predicate, Object obj) {
        return predicate._lambda$negate$1(obj);
    }

    @SuppressLint({"MissingNullability"})
    static <T> Predicate<T> isEqual(@SuppressLint({"MissingNullability"}) final Object obj) {
        // A null target cannot have equals called on it, so the null case gets its own predicate.
        if (obj == null) {
            return new NullPredicate(2);
        }
        return new Predicate() {
            @Override
            public final boolean test(Object obj2) {
                // The captured object's equals decides the match, so a null tested value is passed
                // to equals rather than rejected.
                return obj.equals(obj2);
            }
        };
    }

    @SuppressLint({"MissingNullability"})
    static <T> Predicate<T> not(@SuppressLint({"MissingNullability"}) Predicate<? super T> predicate) {
        // A null predicate throws NullPointerException here, when the predicate is built, not
        // later when it is tested.
        Objects.requireNonNull(predicate);
        return (Predicate<T>) predicate.negate();
    }

    @SuppressLint({"MissingNullability"})
    default Predicate<T> and(@SuppressLint({"MissingNullability"}) final Predicate<? super T> predicate) {
        Objects.requireNonNull(predicate);
        return new Predicate<T>() {
            @Override
            public final boolean test(T obj) {
                // Short-circuits: when this predicate returns false, the other one is never
                // tested.
                return Predicate.this.test(obj) && predicate.test(obj);
            }
        };
    }

    @SuppressLint({"MissingNullability"})
    default Predicate<T> negate() {
        return new NegatedPredicate(this, 2);
    }

    @SuppressLint({"MissingNullability"})
    default Predicate<T> or(@SuppressLint({"MissingNullability"}) final Predicate<? super T> predicate) {
        Objects.requireNonNull(predicate);
        return new Predicate<T>() {
            @Override
            public final boolean test(T obj) {
                // The other predicate is tested only when this one returns false.
                return Predicate.this.test(obj) || predicate.test(obj);
            }
        };
    }
}
