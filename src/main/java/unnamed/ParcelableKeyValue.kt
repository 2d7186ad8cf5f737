/*
 * A key, value and enclosure path triple that can be written to and rebuilt from an Android
 * Parcel, with equals and hashCode over all three fields.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class ParcelableKeyValue(var key: String = "", var value: String = "", var enclosurePath: String = "") : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParcelableKeyValue) return false
        if (key != other.key) return false
        if (value != other.value) return false
        if (enclosurePath != other.enclosurePath) return false
        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + enclosurePath.hashCode()
        return result
    }

    override fun toString(): String {
        return "ParcelableKeyValue(key=$key, value=$value, enclosurePath=$enclosurePath)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ParcelableKeyValue> {
            // Reads the three strings in the same order that writeToParcel writes them, so
            // changing the order in only one place swaps the fields.
            override fun createFromParcel(parcel: Parcel): ParcelableKeyValue = ParcelableKeyValue(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            override fun newArray(size: Int): Array<ParcelableKeyValue?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
        parcel.writeString(enclosurePath)
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }


}
