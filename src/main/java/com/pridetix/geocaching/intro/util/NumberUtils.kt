/*
 * Small Int helpers: one scales a favorite count to the caches in view, and the others test digit
 * patterns using the decimal digit list from toDigits.
 */
package com.pridetix.geocaching.intro.util

fun computeFavoriteCountToDisplay(
  cachesInView: Int,
  percentage: Int,
  favoritePoints: Int
): Int {
  val favoriteCountToDisplay =
    when {
      (cachesInView < 10) -> cachesInView
      else -> {
        // Example: 50 caches, percentage 10 and favoritePoints 30 give -20, which is raised to 10,
        // so 10/100*50 = 5 are shown; fewer than 10 caches shows all of them.
        val displayPercentage = favoritePoints - cachesInView.toDouble()

        val appliedPercentage = if (displayPercentage < percentage) {
          percentage.toDouble()
        } else {
          displayPercentage
        }

        (appliedPercentage / 100 * cachesInView).toInt()
      }
    }

  return favoriteCountToDisplay
}

fun Int.isRepeatingDigits(): Boolean {
  val digits = toDigits()
  if (digits.size >= 2 && this != 88 && this != 666) {
    return digits.all { it == digits.first() }
  }
  return false
}

fun Int.endsWithZero(): Boolean {
  if (toDigits().size == 1) return false
  return toDigits().last() == 0
}

fun Int.isConsecutiveFromOne(): Boolean {
  if (toDigits().first() == 1 && toDigits().size >= 3) {
    return generateSequence(1) { it + 1 }.take(toDigits().size).toList() == toDigits()
  }
  return false
}

fun Int.toDigits() =
  toString().map { it.toString().toInt() }
