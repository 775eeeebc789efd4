/*
 * Integer helpers that test patterns in a value's decimal digits and scale it by a bounded
 * percentage.
 */
package com.pridetix.geocaching.intro.util

fun computeScaledValue(value: Int, min: Int = 10, max: Int = 80): Int =
    if (value >= 10) {
        // Example: value 50 gives majorBy 30 and result 15; value 75 gives majorBy 10 and result
        // 7.
        val majorBy = if (max - value < min) min else max - value
        (majorBy.toDouble() / 100 * value).toInt()
    } else value

fun isUniformDigits(value: Int): Boolean {
    val digits = value.toDigitList()
    if (digits.size < 2 || value == 88 || value == 666) return false
    return digits.all { it == digits.first() }
}

fun hasTrailingZero(value: Int): Boolean = value.toDigitList()
    .run { size != 1 && last() == 0 }

fun isAscendingFromOne(value: Int): Boolean {
    // Needs at least three digits: 123 passes, while 12 fails.
    if (value.toDigitList().first() != 1 || value.toDigitList().size < 3) return false
    val ascSequence = generateSequence(1) { it + 1 }
        .take(value.toDigitList().size)
        .toList()
    return ascSequence == value.toDigitList()
}

fun Int.toDigitList(): List<Int> = toString()
    .map { it.toString().toInt() }
