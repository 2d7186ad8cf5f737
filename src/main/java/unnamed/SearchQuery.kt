/*
 * Parcelable data class holding a list of key/value items and six strings. writeToParcel and
 * createFromParcel must keep the same field order, because the parcel is read back by position.
 * checked and note are declared outside the constructor, so they stay out of the parcel and out of
 * the generated equals, hashCode and copy.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class SearchQuery(
    var items: List<ParcelableKeyValue> = mutableListOf(),
    var columnName: String = "",
    var headerName: String = "",
    var searchOn: String = "",
    var getDetailsBy: String = "",
    var actionTaken: String = "",
    var viewMore: String = ""
) : Parcelable {
    /**
     * A copy rebuilt from a parcel restores these two properties to "false" and "" rather than to
     * the sender's values.
     */
    var checked = "false"
    var note = ""

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The labels printed here differ from the property names and leave out checked and note.
     */
    override fun toString(): String =
        "SearchQuery(list=$items, COLUMN_NAME=$columnName, HEADER_NAME=$headerName, SEARCH_ON=$searchOn, " +
            "GET_DETAILS_BY=$getDetailsBy, ACTIONTAKEN=$actionTaken, viewMore=$viewMore)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(items)
        parcel.writeString(columnName)
        parcel.writeString(headerName)
        parcel.writeString(searchOn)
        parcel.writeString(getDetailsBy)
        parcel.writeString(actionTaken)
        parcel.writeString(viewMore)
    }

    companion object CREATOR : Parcelable.Creator<SearchQuery> {
        /**
         * Reads the fields in writeToParcel's order; each !! throws NullPointerException if the
         * list or a string comes back null.
         */
        override fun createFromParcel(parcel: Parcel): SearchQuery {
            return SearchQuery(
                parcel.createTypedArrayList(ParcelableKeyValue.CREATOR)!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SearchQuery?> {
            return arrayOfNulls(size)
        }
    }
}
