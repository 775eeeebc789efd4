/*
 * Flat value holder for a cache in list form, with stats and dates as top-level fields.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

/**
 * Unlike FullGeocache, state is a GeocacheState and size is named cacheSize. Among the date
 * strings, only placedDate is non-null.
 */
data class GeocacheListItem2(
    val referenceCode: String,
    val name: String,
    val difficulty: Float,
    val terrain: Float,
    val shortDescription: String?,
    val hints: String?,
    val ianaTimezoneId: String,
    val favoritePoints: Int,
    val trackableCount: Int,
    val placedDate: String,
    val placedBy: String?,
    val eventStartDateUtc: String?,
    val eventEndDateUtc: String?,
    val dateLastVisited: String?,
    val type: Int,
    val cacheSize: Int,
    val attributes: List<AttributedState>,
    val callerSpecificData: CacheUserData,
    val state: GeocacheState,
    val coordinates: Coordinate,
    val owner: GeocacheOwner,
    val geoTourInfo: GeoTourSummary?,
    val treasureInfo: List<DigitalTreasureSummary>?,
)
