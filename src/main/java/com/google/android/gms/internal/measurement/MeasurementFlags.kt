package com.google.android.gms.internal.measurement

/*
 * Own holders of the measurement flags under the merged names the library pieces read
 * (l.b.zza().d() and the like); the real ones are obfuscated differently in each release. Each
 * flag reads its value from the flag store, false when it holds none.
 */

/** The values of one group of flags. */
class FlagValues(private val values: Map<String, Boolean> = emptyMap()) {
    private fun flag(name: String) = values[name] ?: false

    fun a() = flag("a")
    fun b() = flag("b")
    fun d() = flag("d")
    fun f() = flag("f")
    fun p() = flag("p")
    fun z() = flag("z")
    fun F() = flag("F")
}

/** A supplier of flag values. */
class FlagGroup {
    private val values = FlagValues()

    fun zza(): FlagValues = values
}

class l {
    companion object {
        @JvmField val b = FlagGroup()
    }
}

class o {
    companion object {
        @JvmField val b = FlagGroup()
    }
}

class v {
    companion object {
        @JvmField val b = FlagGroup()
    }
}

object i {
    /** The state of an incomplete UTF-8 sequence at the end of [bytes], 0 when it ends complete. */
    @JvmStatic
    fun a(bytes: ByteArray, index: Int, limit: Int): Int {
        var start = limit - 1
        while (start >= index && (bytes[start].toInt() and 0xC0) == 0x80) start--
        if (start < index) return 0
        val lead = bytes[start].toInt() and 0xFF
        val need = when {
            lead < 0x80 -> 1
            lead shr 5 == 0x6 -> 2
            lead shr 4 == 0xE -> 3
            lead shr 3 == 0x1E -> 4
            else -> return -1
        }
        return if (limit - start >= need) 0 else lead
    }
}
