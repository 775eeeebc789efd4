package com.pridetix.geocaching.intro.util

/** True when both lists hold the same elements, in any order. */
fun <T> hasSameContents(first: List<T>, second: List<T>): Boolean =
    first.size == second.size && first.groupingBy { it }.eachCount() == second.groupingBy { it }.eachCount()
