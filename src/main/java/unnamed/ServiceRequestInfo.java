/*
 * Parcelable request descriptor holding a version, a minimum and a maximum version, and an
 * optional deprecated array of scopes. It is written in the safe-parcel layout and read back by
 * ServiceRequestInfoCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Scope;

public final class ServiceRequestInfo
extends BaseSafeParcelable
{
    public static final Parcelable.Creator<ServiceRequestInfo> CREATOR;
    public final int version;
    public final int minimumVersion;
    public final int maximumVersion;
    @Deprecated
    @Nullable
    public final Scope[] scopes;
    
    public ServiceRequestInfo(final int version, final int minimumVersion, final int maximumVersion, @Nullable final Scope[] scopes) {
        this.version = version;
        this.minimumVersion = minimumVersion;
        this.maximumVersion = maximumVersion;
        this.scopes = scopes;
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        final int version = this.version;
        // The value returned here is handed to fillInSize after the last field, so every field
        // write must sit between the two calls.
        final int header = CoreHelpers.writeHeader(parcel, 20293);
        // Field ids 1 to 4 must match the ids the creator switches on when reading, or fields are
        // lost on the other side.
        CoreHelpers.writeInt(parcel, 1, version);
        final int minimumVersion = this.minimumVersion;
        CoreHelpers.writeInt(parcel, 2, minimumVersion);
        final int maximumVersion = this.maximumVersion;
        CoreHelpers.writeInt(parcel, 3, maximumVersion);
        CoreHelpers.writeParcelableArray(parcel, 4, this.scopes, flags);
        CoreHelpers.fillInSize(parcel, header);
    }
    
    static {
        CREATOR = (Parcelable.Creator)new ServiceRequestInfoCreator();
    }
}
