/*
 * Parcelable result carrying a version, a status code and an optional resolution Intent. getStatus
 * maps code 0 to Status.e and any other code to Status.f.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;


public final class StatusResult
extends BaseSafeParcelable
implements StatusHolder
{
    public static final Parcelable.Creator<StatusResult> CREATOR;
    public final int version;
    public int statusCode;
    @Nullable
    public Intent resolution;
    
    public StatusResult() {
        // Defaults to version 2, status code 0 and no intent, so a default instance reports
        // Status.e.
        this(2, 0, (Intent)null);
    }
    
    public StatusResult(final int version, final int statusCode, @Nullable final Intent resolution) {
        this.version = version;
        this.statusCode = statusCode;
        this.resolution = resolution;
    }
    
    @Override
    public final Status getStatus() {
        Status status;
        if (this.statusCode == 0) {
            status = Status.e;
        }
        else {
            status = Status.f;
        }
        return status;
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        final int n = this.version;
        // Fields 1 to 3 are written between writeHeader and fillInSize, which receives the header
        // position.
        final int header = CoreHelpers.writeHeader(parcel, 20293);
        CoreHelpers.writeInt(parcel, 1, n);
        final int statusCode = this.statusCode;
        CoreHelpers.writeInt(parcel, 2, statusCode);
        CoreHelpers.writeParcelableWithFlags(parcel, 3, this.resolution, flags);
        CoreHelpers.fillInSize(parcel, header);
    }
    
    static {
        CREATOR = (Parcelable.Creator)new StatusResultCreator();
    }
}
