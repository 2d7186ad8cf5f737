package unnamed

/** The merged logging front that AppUtils writes through: b60.a hands each message to Logger. */
object b60 {
    @JvmField
    val a = Forest()

    class Forest {
        /** The logger the next message goes to. */
        fun i(): Logger = Logger

        fun a(message: String) = Logger.e(message)

        fun b(t: Throwable, message: String) = Logger.error(t, message)

        fun e(message: String) = Logger.log(message)
    }
}
