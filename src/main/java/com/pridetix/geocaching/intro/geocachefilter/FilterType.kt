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

/** The values a difficulty or terrain selection holds; any other selection holds none. */
fun FilterType.filterCriteria(): List<Float> = when (this) {
    is GeocacheFilterItem.FilterSetting.DifficultyFilter -> difficulties.values
    is GeocacheFilterItem.FilterSetting.TerrainFilter -> terrains.values
    else -> emptyList()
}

fun FilterType.isSelected(value: Float): Boolean = value in filterCriteria()
