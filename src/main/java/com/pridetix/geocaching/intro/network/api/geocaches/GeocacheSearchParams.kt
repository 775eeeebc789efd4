/*
 * Bundles every filter for one geocache search into an immutable value. Only type must be given,
 * and each other filter defaults to null, so a copy can change one field while keeping the rest.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

/**
 * Unless overridden, a search is sorted by distance, takes 300 results and skips none.
 */
data class GeocacheSearchParams(
    val type: GeocacheSearchType,
    val cacheTypes: List<Int>? = null,
    val treasureTypes: List<Int>? = null,
    val attributesToInclude: List<Int>? = null,
    val difficultyRatings: List<Float>? = null,
    val terrainRatings: List<Float>? = null,
    val cacheSizes: List<Int>? = null,
    val hideMyFinds: Boolean? = null,
    val hideMyCaches: Boolean? = null,
    val includeOwnedDisabledCaches: Boolean? = null,
    val emptyGridsOnly: Boolean? = null,
    val containsTrackablesOnly: Boolean? = null,
    val gridSquare: String? = null,
    val minFavorites: Int? = null,
    val searchRadius: Int? = null,
    val eventsStartUtc: String? = null,
    val eventsEndUtc: String? = null,
    val hidePastEvents: Boolean? = null,
    val sort: String = "distance",
    val geocachesTake: Int = 300,
    val skip: Int = 0
)
