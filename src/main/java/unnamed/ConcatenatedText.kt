package unnamed

class ConcatenatedText(val value: List<hr>) : vi<List<hr>>() {

    /**
     * Parts are appended with no separator. An empty list gives an empty string.
     */
    override fun a(): String {
        val builder = StringBuilder()
        value.forEach { item: hr ->
            builder.append(item.a)
            item.b.forEach { part ->
                builder.append(part)
            }
        }
        val builderToString = builder.toString()
        return builderToString
    }
}
