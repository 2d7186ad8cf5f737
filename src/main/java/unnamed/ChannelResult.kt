/*
 * Wraps one untyped holder as an inline value: a Closed holder prints as itself, anything else as
 * Value(...). Failed and its Closed subclass mark outcomes that carry no value, and one shared
 * Failed instance lives in the companion.
 */
package unnamed

import kotlin.jvm.JvmInline

@JvmInline
public value class ChannelResult<out T>
@PublishedApi
internal constructor(
    @PublishedApi
    internal val holder: Any?
) {
    override fun toString(): String =
        if (holder is Closed) holder.toString() else "Value($holder)"

    public open class Failed {
        override fun toString(): String = "Failed"
    }

    public class Closed(
        @JvmField
        public val cause: Throwable?
    ) : Failed() {
        /**
         * Two Closed markers are equal when their causes are equal, so Closed(null) equals
         * Closed(null); a null cause hashes to 0. Failed itself compares by identity.
         */
        override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause
        override fun hashCode(): Int = cause.hashCode()
        override fun toString(): String = "Closed($cause)"
    }

    public companion object {
        public val failed: Failed = Failed()
    }
}
