/*
 * Holds small top-level wrappers around standard calls. They null-check arguments through
 * Intrinsics before returning a length or iterator, read a list after recordUsage, convert a byte
 * to UByte, concatenate strings, build range iterators, and restore a canvas between inline
 * finally markers. The file-level suppression lets it use internal members of kotlin.jvm.internal
 * and kotlinx coroutines.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package unnamed

import android.graphics.Canvas
import kotlinx.coroutines.android.AndroidExceptionPreHandler
import java.util.ServiceConfigurationError
import kotlin.jvm.internal.InlineMarker
import kotlin.jvm.internal.Intrinsics

fun lengthOf(
    sequence: CharSequence?,
    sequenceName: String, function: Function1<Any?, Any?>?, functionName: String
): Int {
    // checkNotNullParameter throws NullPointerException naming sequenceName when sequence is null,
    // so the !! below cannot fire. The function is checked but never called.
    Intrinsics.checkNotNullParameter(sequence, sequenceName)
    Intrinsics.checkNotNullParameter(function, functionName)
    return sequence!!.length
}

fun getFromList(entry: zzbl, i: Int, arrayList: java.util.ArrayList<Any?>, i1: Int): Any? {
    // recordUsage runs before the read, so it is called even when i1 is out of range and get
    // throws IndexOutOfBoundsException.
    recordUsage(entry.name, i, arrayList)
    return arrayList.get(i1)
}

fun invokeOnUByte(
    byteArray: ByteArray,
    i: Int,
    function1: Function1<Any?, Any?>
): Any? {
    // toUByte reinterprets the signed byte, so -1 reaches function1 as 255.
    return function1.invoke(byteArray.get(i).toUByte())
}

fun concatInt(value: String, i: Int): String {
    // concatInt("a", 5) returns "a5".
    return value.plus(i)
}

fun appendBoth(stringBuilder: StringBuilder, s: String, file: String): String {
    // The builder passed in is mutated and still holds both appended parts after the call.
    stringBuilder.append(s)
    stringBuilder.append(file)
    return stringBuilder.toString()
}


fun serviceIterator(): Iterator<AndroidExceptionPreHandler> {
    // Any Throwable from construction is rethrown as ServiceConfigurationError, the error type
    // ServiceLoader uses.
    return try {
        listOf(AndroidExceptionPreHandler()).iterator()
    } catch (e: Throwable) {
        throw ServiceConfigurationError(e.message, e)
    }
}

fun sequenceIterator(
    sequence: Sequence<Any?>?,
    sequenceName: String, function: Function1<Any?, Any?>?, functionName: String
): Iterator<Any?> {
    Intrinsics.checkNotNullParameter(sequence, sequenceName)
    Intrinsics.checkNotNullParameter(function, functionName)
    return sequence!!.iterator()
}

fun intRangeIterator(first: Int, last: Int): kotlin.collections.IntIterator {
    // The range is inclusive, so (2, 4) yields 2, 3 and 4, and last below first yields nothing.
    return IntRange(first, last).iterator()
}

fun restoreCanvas(finallyStartDepth: Int, canvas: Canvas, saveCount: Int, finallyEndDepth: Int) {
    InlineMarker.finallyStart(finallyStartDepth)
    // restoreToCount pops the canvas save stack back to saveCount.
    canvas.restoreToCount(saveCount)
    InlineMarker.finallyEnd(finallyEndDepth)
}
