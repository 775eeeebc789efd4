/*
 * Immutable value holder for one cache's details. Difficulty, terrain and counts sit in
 * CacheStats, and date strings sit in CacheDates. Nullable fields mark values that may be absent.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

/**
 * most of the information for a full geocache... accept for the logBook entries or recent logs
 */
data class FullGeocache(
    val referenceCode: String,
    val name: String,
    val stats: CacheStats,
    val timezone: String,
    val attributes: List<AttributedState>,
    val type: Int,
    val size: Int,
    val cacheUserData: CacheUserData,
    val owner: GeocacheOwner,
    val placedBy: String?,
    val state: LiteGeocache.GeocacheStatus,
    val postedCoordinates: Coordinate,
    val shortDescription: String?,
    val longDescription: String?,
    val hints: String?,
    val dates: CacheDates,
    val geoTourInfo: GeoTourSummary?,
    val treasureInfo: List<DigitalTreasureSummary>?,
    val unpublishedState: Int?,
) {
    /**
     * Numbers are stored as given, with no range checks, so difficulty and terrain accept any
     * Float.
     */
    data class CacheStats(
        val difficulty: Float,
        val terrain: Float,
        val favoritePoints: Int,
        val trackableCount: Int,
    )

    /**
     * Dates stay unparsed strings. Only placed is required, and the other dates may be null.
     */
    data class CacheDates(
        val eventStart: String?,
        val eventEnd: String?,
        val placed: String,
        val lastVisited: String?,
        val published: String?,
    )
}
