package unnamed;

/**
 * Creates a Component from a string key, a request and a context.
 */
public interface ComponentFactory
{
    Component create(final String str, ComponentRequest request, ComponentContext context);
}
