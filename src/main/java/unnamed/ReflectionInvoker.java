/*
 * Creates instances through a reflected method. newInstance first runs
 * ObjectAllocator.checkInstantiable on the class, then calls the method with a null receiver and
 * the class and Object.class as arguments.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ReflectionInvoker extends ObjectAllocator
{
    public final Method method;

    public ReflectionInvoker(Method method)
    {
        super();
        this.method = method;
    }

    @Override
    public <T> T newInstance(Class<T> c) throws Exception
    {
        ObjectAllocator.checkInstantiable(c);
        // A null receiver works only for a static method; exceptions from invoke propagate through
        // the declared Exception.
        return (T) method.invoke(null, c, Object.class);
    }
}
