/*
 * Thin extension wrappers over kotlin.text functions: many forward their arguments unchanged,
 * while others fix one argument, such as a literal, a delimiter or an end index. Functions that
 * take a mask use its bits to choose between the passed argument and the call's default. The
 * JvmName and JvmMultifileClass annotations place these functions in the StringsKtApp facade class
 * on the JVM.
 */
@file:Suppress("INVISIBLE_REFERENCE")
@file:JvmName("StringsKtApp")
@file:JvmMultifileClass

package kotlin.text

/**
 * Takes the characters from startIndex up to, but not including, index 8. The array therefore
 * needs at least 8 elements and startIndex must lie in 0..8, or concatToString throws; startIndex
 * 8 yields an empty string.
 */
@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
fun a(cs: CharArray, startIndex: Int): String = cs.concatToString(startIndex, 8)
fun String.A(prefix: String, startIndex: Int): Boolean = startsWith(prefix, startIndex, ignoreCase = true)
fun CharSequence.B(): Boolean = this.startsWith('-')
fun String.C(prefix: String): Boolean = this.startsWith(prefix)
fun String.D(prefix: String, startIndex: Int): Boolean = this.startsWith(prefix, startIndex)
fun String.E(): String = substringAfter('$')
fun String.F(delimiter: String): String = substringAfter(delimiter)
/**
 * Yields an empty string when there is no dot, whereas H returns the whole string in that case;
 * for "a.b.c" both give "c".
 */
fun String.G(): String = substringAfterLast('.', "")
fun String.H(): String = this.substringAfterLast('.')
fun String.I(): String = this.substringBeforeLast(".")
fun String.J(): String = trimMargin()
fun String.b(other: String): Boolean = this.contains(other, ignoreCase = true)
fun CharSequence.c(c: Char): Boolean = this.contains(c)
fun CharSequence.d(s: String): Boolean = this.contains(s)
fun String.e(): String = drop(1)
fun String.f(suffix: String): Boolean = this.endsWith(suffix, ignoreCase = true)
fun CharSequence.g(c: Char): Boolean = this.endsWith(c)
fun String.h(suffix: String): Boolean = this.endsWith(suffix)
fun String.i(other: String): Boolean = this.equals(other, ignoreCase = true)
fun String.j(): Boolean = this.equals("Select", ignoreCase = false)
// A set bit in mask makes the parameter at that position (after the receiver) take its default value
fun CharSequence.k(c: Char, startIndex: Int, mask: Int): Int = this.indexOf(c, if ((mask and 2) != 0) 0 else startIndex)
/**
 * As in k, bit 2 of mask replaces startIndex with 0. For example, "xabx".l("x", 3, 2) searches
 * from the start and returns 0, while mask 0 returns 3.
 */
fun CharSequence.l(s: String, startIndex: Int, mask: Int): Int = this.indexOf(s, if ((mask and 2) != 0) 0 else startIndex)
fun CharSequence.m(c: Char, startIndex: Int, mask: Int): Int = this.lastIndexOf(c, if ((mask and 2) != 0) lastIndex else startIndex)
fun String.n(length: Int): String = this.padStart(length, '0')
/**
 * Compares length characters at thisOffset with the start of "Infinity", ignoring case; for
 * example, "-inf".o(1, 3) is true.
 */
fun String.o(thisOffset: Int, length: Int): Boolean = regionMatches(thisOffset, "Infinity", 0, length, ignoreCase = true)
fun String.p(thisOffset: Int, other: String, otherOffset: Int, length: Int): Boolean = regionMatches(thisOffset, other, otherOffset, length)
fun String.q(prefix: String): String = this.removePrefix(prefix)
fun String.r(): String = removeSuffix("Client")
fun String.s(): String = this.removeSurrounding("\"")
fun String.t(n: Int): String = repeat(n)
fun String.u(oldChar: Char, newChar: Char): String = this.replace(oldChar, newChar)
fun String.v(oldValue: String, newValue: String): String = replace(oldValue, newValue)
fun String.w(): String = this.replaceFirst("\\", "")
fun CharSequence.x(chars: CharArray): List<String> = this.split(*chars)
/**
 * Bit 4 of mask forces limit 0, which places no cap on the number of parts.
 */
fun String.y(delimiters: Array<String>, limit: Int, mask: Int): List<String> = split(*delimiters, limit = if ((mask and 4) != 0) 0 else limit)
fun String.z(prefix: String): Boolean = startsWith(prefix, ignoreCase = true)
