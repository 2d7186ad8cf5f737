/*
 * Holds the backend's JSON reply envelope, with Gson mapping the capitalised JSON keys onto the
 * five string fields through @SerializedName. equals and hashCode compare all five fields, so two
 * replies with identical text count as equal.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class ApiResponse {
    @SerializedName("Status")
    var status = ""
    @SerializedName("Message")
    var message = ""
    @SerializedName("Token")
    var token = ""
    @SerializedName("TimeStamp")
    var timeStamp = ""
    @SerializedName("Response")
    var response = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiResponse) return false
        if (status != other.status) return false
        if (message != other.message) return false
        if (token != other.token) return false
        if (timeStamp != other.timeStamp) return false
        if (response != other.response) return false
        return true
    }

    /**
     * Combines the field hashes in declaration order with multiplier 31, using the same fields
     * that equals compares.
     */
    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + timeStamp.hashCode()
        result = 31 * result + response.hashCode()
        return result
    }

    override fun toString(): String {
        return "ApiResponse(Status=$status, Message=$message, Token=$token, TimeStamp=$timeStamp, Response=$response)"
    }
}
