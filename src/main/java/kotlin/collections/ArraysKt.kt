/*
 * Top-level wrappers for Kotlin array functions, placed in the JVM class ArraysKtApp. They cover
 * copyInto for several element types, fill, joinTo and joinToString. Each wrapper passes its
 * arguments on unchanged, except f, which picks its defaults from a bit mask.
 */
@file:JvmName("ArraysKtApp")

package kotlin.collections

import java.io.IOException
import kotlin.SinceKotlin
import unnamed.ChannelSymbol

@SinceKotlin("1.3")
fun a(source: IntArray, destination: IntArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    // copyInto throws if the range is out of bounds or startIndex exceeds endIndex; the returned
    // destination is discarded.
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

@SinceKotlin("1.3")
fun b(source: LongArray, destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

@SinceKotlin("1.3")
fun c(source: Array<Any?>, destination: Array<Any?>, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

@SinceKotlin("1.3")
fun d(source: ShortArray, destination: ShortArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

fun e(source: ByteArray, destination: ByteArray, startIndex: Int, endIndex: Int) {
    // No offset is passed, so copying always starts at destination index 0.
    source.copyInto(destination, startIndex = startIndex, endIndex = endIndex)
}

// Bits of defaultMask select the default for destinationOffset (2), startIndex (4) and endIndex (8)
fun f(source: Array<Any?>, destination: Array<Any?>, destinationOffset: Int, startIndex: Int, endIndex: Int, defaultMask: Int) {
    // For example, mask 8 with startIndex 2 on a 5-element source copies elements 2 to 4; bit 1 is
    // not read.
    source.copyInto(
        destination,
        if ((defaultMask and 2) != 0) 0 else destinationOffset,
        if ((defaultMask and 4) != 0) 0 else startIndex,
        if ((defaultMask and 8) != 0) source.size else endIndex
    )
}

fun g(array: IntArray) {
    // Sets every element to zero, in place.
    array.fill(0)
}

fun h(array: Array<Any?>, element: ChannelSymbol) {
    array.fill(element)
}

fun i(array: Array<Any?>, builder: StringBuilder, transform: ((Any?) -> CharSequence)?) {
    // With a null transform, [1, 2] appends "<1, 2>", using the default ", " separator.
    array.joinTo(builder, prefix = "<", postfix = ">", transform = transform)
}

@Throws(IOException::class)
fun j(bytes: ByteArray, separator: String, transform: ((Byte) -> CharSequence)?): String {
    // No prefix or postfix; for example, [1, -2] with separator "-" gives "1--2".
    return bytes.joinToString(separator, transform = transform)
}
