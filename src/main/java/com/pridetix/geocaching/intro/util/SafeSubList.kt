package com.pridetix.geocaching.intro.util

/**
 * subList with the bounds clamped to the list, so a list shorter than toIndex gives all of its
 * elements from fromIndex on instead of throwing.
 */
fun <T> List<T>.safeSubList(fromIndex: Int, toIndex: Int): List<T> {
    val from = fromIndex.coerceIn(0, size)
    return subList(from, toIndex.coerceIn(from, size))
}
