/*
 * Gson reads the JSON field "PendingCount" into pendingCount; toString prints only that field.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class PendingCount(@SerializedName("PendingCount")var pendingCount : String = "") {
    override fun toString(): String = "PendingCount(pendingCount=$pendingCount)"
}
