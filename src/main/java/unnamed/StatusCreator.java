/*
 * Rebuilds a Status from a safe-parcel stream. It loops until the data position reaches end and
 * dispatches each header on its low 16 bits. Ids 1 to 4 hold the status code, message, pending
 * intent and connection status, and any other id goes to SafeParcelReader.k. Fields missing from
 * the parcel keep 0 or null.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;


public final class StatusCreator
implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = SafeParcelReader.l(parcel);
        PendingIntent pendingIntent = null;
        ConnectionStatus connectionStatus = null;
        int statusCode = 0;
        String message = null;
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            // The default case is listed first but still handles only ids other than 1 to 4, since
            // case order in a switch does not matter.
            switch ((char)header) {
                default: {
                    SafeParcelReader.k(parcel, header);
                    continue;
                }
                case 4: {
                    connectionStatus = SafeParcelReader.b(parcel, header, ConnectionStatus.CREATOR);
                    continue;
                }
                case 3: {
                    pendingIntent = SafeParcelReader.b(parcel, header, PendingIntent.CREATOR);
                    continue;
                }
                case 2: {
                    message = SafeParcelReader.c(parcel, header);
                    continue;
                }
                case 1: {
                    statusCode = SafeParcelReader.h(parcel, header);
                    continue;
                }
            }
        }
        SafeParcelReader.e(parcel, end);
        // Constructor arguments follow field ids 1 to 4 in order.
        return new Status(statusCode, message, pendingIntent, connectionStatus);
    }
    
    @Override
    public final Object[] newArray(final int n) {
        return new Status[n];
    }
}
