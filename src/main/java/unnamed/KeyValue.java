/*
 * Immutable pair of an optional string value and a boolean flag.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class KeyValue
{
    @Nullable
    public final String value;

    public final boolean flag;

    public KeyValue(@Nullable String value, boolean flag)
    {
        this.value = value;
        this.flag = flag;
    }
}
