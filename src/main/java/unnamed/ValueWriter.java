/*
 * Fluent writer: each put returns a ValueWriter for chaining and may throw IOException, and
 * putString accepts null.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface ValueWriter
{
    @NonNull
    ValueWriter putString(@Nullable String value)
    throws IOException;
    
    @NonNull
    ValueWriter putBoolean(boolean value)
    throws IOException;
}
