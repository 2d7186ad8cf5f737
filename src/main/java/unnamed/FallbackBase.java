/*
 * Concrete subclass of FallbackListener that adds nothing, so it can be instantiated directly.
 */
package unnamed;

public class FallbackBase
extends FallbackListener
{
}
