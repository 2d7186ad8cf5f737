/*
 * Mutable int holder whose count starts at zero with either constructor.
 */
package unnamed;

public final class Counter
{
    public int count;
    
    public Counter(final int count) {
    }
    
    public Counter() {
    }
}
