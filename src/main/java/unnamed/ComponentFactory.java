/*
 * Factory contract in which get supplies an object and create returns null unless an
 * implementation overrides it.
 */
package unnamed;

public interface ComponentFactory
{
    default Component create(final String str, ComponentRequest request, ComponentContext context) { return null; }

    Object get();
}
