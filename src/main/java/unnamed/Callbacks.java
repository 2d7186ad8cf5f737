/*
 * Callback type whose nested listener receives a result wrapped in an InstanceProvider.
 */
package unnamed;

public interface Callbacks<T>
{
    interface Listener<T>
    {
        void onResult(InstanceProvider<T> value);
    }
}
