package unnamed

/** Messages of the binding mapper: the text followed by the value it is about. */
object ErrorMessages {
    @JvmStatic
    fun format(message: String, value: Any?): String = message + value
}
