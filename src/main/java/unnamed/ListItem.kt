package unnamed

import com.google.gson.annotations.SerializedName

/** One approve / reject result: its status and the server's message. */
class ListItem(
    @field:SerializedName("STATUS")
    val status: String = "",
    @field:SerializedName("MESSAGE")
    val message: String = ""
)
