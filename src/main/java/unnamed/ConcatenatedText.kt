/*
 * Joins the list into one string. For each CodecInfo in order it appends a, then every part of b,
 * with no separators.
 */
package unnamed

class ConcatenatedText(val value: List<CodecInfo>) : HashedSignal<List<CodecInfo>>() {

    override fun a(): String {
        val builder = StringBuilder()
        value.forEach { item: CodecInfo ->
            builder.append(item.a)
            item.b.forEach { part ->
                builder.append(part)
            }
        }
        val builderToString = builder.toString()
        return builderToString
    }
}
