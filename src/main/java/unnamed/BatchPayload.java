/*
 * AutoValue value type that pairs a collection of transport events with an optional payload byte
 * array.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class BatchPayload
{

    public abstract Iterable<TransportEvent> events();

    @Nullable
    public abstract byte[] payload();
}
