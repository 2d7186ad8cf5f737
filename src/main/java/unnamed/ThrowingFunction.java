/*
 * Interface whose apply takes no arguments and may throw; none of its type parameters appear in
 * that signature.
 */
package unnamed;

public interface ThrowingFunction<T1, T2, T3, T4, T5, T6, T7, R> {
    Object apply() throws Exception;
}
