package unnamed

/** A named marker object of the merged coroutine-channel code (kotlinx's internal Symbol). */
class ChannelSymbol(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
