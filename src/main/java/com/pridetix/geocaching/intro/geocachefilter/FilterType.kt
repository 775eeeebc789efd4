package com.pridetix.geocaching.intro.geocachefilter

/**
 * The rating filter being picked in the difficulty/terrain multi-select: the difficulty or the
 * terrain filter, or Unset while neither is open.
 */
sealed interface FilterType {
    data object Unset : FilterType

    companion object {
        /** Every difficulty or terrain rating: 1 to 5 in half steps. */
        fun allValues(): List<Float> = (2..10).map { it / 2f }
    }
}
