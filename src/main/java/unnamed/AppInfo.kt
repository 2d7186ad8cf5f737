/*
 * Holds one application entry, keeping every field as a string, including flag-like values such as
 * "false" and "true", and lets it travel in an Android Parcel. writeToParcel and the CREATOR must
 * use the same field order, because createFromParcel rebuilds the object by position.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AppInfo(
    @field:SerializedName("Application_Name")
    var appName: String = "",
    var isSelected: String = "false",
    var appCount: String = "",
    var appId: String = "false",
    var isEnabled: String = "true"
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun toString(): String =
        "AppInfo(appName=$appName, isSelected=$isSelected, appCount=$appCount, appId=$appId, isEnabled=$isEnabled)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appName)
        parcel.writeString(isSelected)
        parcel.writeString(appCount)
        parcel.writeString(appId)
        parcel.writeString(isEnabled)
    }

    companion object CREATOR : Parcelable.Creator<AppInfo> {
        override fun createFromParcel(parcel: Parcel): AppInfo {
            // Reads the five strings back in the order writeToParcel wrote them. A null string in
            // the parcel throws NullPointerException because of the !! calls.
            return AppInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AppInfo?> = arrayOfNulls(size)
    }
}
