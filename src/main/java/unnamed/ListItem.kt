package unnamed

/** One approve / reject result: its status and the server's message. */
class ListItem(
    @field:t20("STATUS")
    val status: String = "",
    @field:t20("MESSAGE")
    val message: String = ""
)
