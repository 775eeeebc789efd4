/*
 * Pairs an integer type with difficulty and terrain min-to-max ranges of doubles.
 */
package com.welviro.api.geocache

data class UnlockSetting(val type: Int,
                         val difficulty: Range,
                         val terrain: Range) {

  data class Range(val min: Double,
                   val max: Double)
}
