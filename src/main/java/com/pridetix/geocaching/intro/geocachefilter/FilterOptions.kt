/*
 * Holds the chosen filter criteria as plain values, where an empty list or a null means that
 * filter is not set.
 */
package com.pridetix.geocaching.intro.geocachefilter

data class FilterOptions(
        val cacheTypes : List<Int> = emptyList(),
        val showAdventures : Boolean? = null,
        val cacheSizes: List<Int> = emptyList(),
        val cacheDifficulties: List<Float> = emptyList(),
        val cacheTerrains: List<Float> = emptyList(),
        val cacheAttributeIds: List<Int> = emptyList(),
        val hideMyFinds: Int? = null,
        val showEmptyFizzy: Int? = null,
        val hideOwnedCaches: Int? = null,
        val minFavoritePoints : Int? = null,
        val eventDatesSelection: EventDateSelection = EventDateSelection.empty(),
        val error: Boolean = false) {

    /**
     * True when at least one criterion is set. eventDatesSelection and error are never checked, so
     * they alone cannot make this true.
     */
    fun hasAnyFilter(): Boolean =
        cacheTypes.isNotEmpty() ||
        showAdventures != null ||
        cacheSizes.isNotEmpty() ||
        cacheDifficulties.isNotEmpty() ||
        cacheTerrains.isNotEmpty() ||
        cacheAttributeIds.isNotEmpty() ||
        hideMyFinds != null ||
        showEmptyFizzy != null ||
        hideOwnedCaches != null ||
        minFavoritePoints != null
}
