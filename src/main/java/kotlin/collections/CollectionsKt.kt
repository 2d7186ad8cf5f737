/*
 * Top-level wrappers for Kotlin collection functions, placed in the JVM class CollectionsKtApp.
 * Most pass their arguments straight through, while k picks its defaults from a bit mask and e
 * returns a size hint. a, b, c, o and p change the collection passed in; the others return a new
 * list, set or array and leave their input as it is.
 */
@file:JvmName("CollectionsKtApp")

package kotlin.collections

import java.io.IOException
import java.util.ArrayList
import java.util.Comparator
import java.util.EnumSet
import kotlin.PublishedApi
import kotlin.SinceKotlin
import kotlin.sequences.Sequence
import okio.ByteString

fun a(collection: MutableCollection<Any?>, elements: Iterable<Any?>) {
    collection.addAll(elements)
}

fun b(collection: MutableCollection<Any?>, sequence: Sequence<Any?>) {
    collection.addAll(sequence)
}

fun c(list: MutableList<Any?>, elements: Array<Any?>) {
    list.addAll(elements)
}

fun d(list: List<ByteString>, element: ByteString): Int {
    // The list must already be sorted by ByteString's natural order; if the element is missing,
    // the result is -(insertion point) - 1, so an insertion point of 2 gives -3.
    return list.binarySearch(element)
}

// Size of the iterable when it is a collection, otherwise 10
@PublishedApi
internal fun e(iterable: Iterable<*>): Int {
    // For example, a 3-element set gives 3, while a plain Iterable that is not a Collection gives
    // 10.
    return if (iterable is Collection<*>) iterable.size else 10
}

fun f(list: List<Any?>, n: Int): List<Any?> {
    // A negative n throws; an n past the end gives an empty list.
    return list.drop(n)
}

fun g(list: List<Any?>): List<Any?> {
    // An empty list gives an empty list.
    return list.dropLast(1)
}

fun h(list: List<Any?>): List<Any> {
    return list.filterNotNull()
}

fun i(list: ArrayList<Iterable<Any?>>): List<Any?> {
    return list.flatten()
}

fun j(list: List<Any?>, builder: StringBuilder, separator: String): Appendable {
    return list.joinTo(builder, separator)
}

// Bits of defaultMask select the default for separator (1), prefix (2), postfix (4) and transform (32)
fun k(collection: Collection<Any?>, separator: String, prefix: String, postfix: String, transform: ((Any?) -> CharSequence)?, defaultMask: Int): String {
    // For example, mask 3 on ["a", "b"] with postfix "]" gives "a, b]"; the limit and truncated
    // arguments keep their defaults.
    return collection.joinToString(
        if ((defaultMask and 1) != 0) ", " else separator,
        if ((defaultMask and 2) != 0) "" else prefix,
        if ((defaultMask and 4) != 0) "" else postfix,
        transform = if ((defaultMask and 32) != 0) null else transform
    )
}

@SinceKotlin("1.4")
fun <T : Comparable<T>> l(list: ArrayList<T>): T? {
    // Returns null for an empty list.
    return list.minOrNull()
}

fun m(collection: Collection<Any?>, list: List<Any?>): List<Any?> {
    return collection.plus(elements = list)
}

fun n(list: List<Any?>, exception: IOException): List<Any?> {
    // The exception is added as the last element of a new list.
    return list.plus(element = exception)
}

fun o(list: MutableList<Any?>, predicate: (Any?) -> Boolean) {
    // Removes every element that matches, in place.
    list.removeAll(predicate)
}

fun <E : Enum<E>> p(set: EnumSet<E>, predicate: (E) -> Boolean) {
    // Keeps only the enum values that match, in place.
    set.retainAll(predicate)
}

fun q(list: List<Any?>): List<Any?> {
    return list.reversed()
}

fun <T : Comparable<T>> r(list: List<T>): List<T> {
    // The sort is stable, so equal elements keep their order.
    return list.sorted()
}

fun <T> s(list: List<T>, comparator: Comparator<in T>): List<T> {
    return list.sortedWith(comparator)
}

fun t(list: List<Int>): IntArray {
    return list.toIntArray()
}

fun <T> u(list: List<T>): Set<T> {
    // Drops duplicates and keeps the order in which each element first appears.
    return list.toSet()
}

@SinceKotlin("1.2")
fun <T, R> v(list: List<T>, transform: (List<T>) -> R): List<R> {
    // Adjacent pairs: [1, 2, 3] calls transform on [1, 2] and then on [2, 3]; fewer than two
    // elements gives an empty list.
    return list.windowed(2, 1, false, transform)
}

fun w(list: List<Any?>, other: ArrayList<Any?>): List<Pair<Any?, Any?>> {
    // The result is as long as the shorter of the two lists.
    return list.zip(other)
}
