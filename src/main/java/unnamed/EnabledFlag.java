/*
 * Single-method contract for anything that reports whether it is switched on.
 */
package unnamed;

public interface EnabledFlag
{
    boolean enabled();
}
