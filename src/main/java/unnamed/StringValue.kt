/*
 * Wraps a String as a Signal by overriding its value.
 */
package unnamed

class StringValue(
    override val value: String,
) : Signal<String>()
