/*
 * Holds one geocache hide as a flat, serializable record: its code, name, difficulty and terrain
 * ratings, favorite and trackable counts, optional dates and hider name, type and size, status,
 * coordinates, owner, geotour details and an ordinal.
 */
package com.pridetix.geocaching.intro.database.profile

import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache
import kotlinx.serialization.Serializable

/**
 * The four fields with null defaults may be left out when constructing or decoding; every other
 * field has no default and must be given.
 */
@Serializable
data class LiteGeocacheHides(
    val refCode: String,
    val name: String,
    val difficulty: Float,
    val terrain: Float,
    val favoritePoints: Int,
    val trackableCount: Int,
    val placedDate: Long? = null,
    val eventStartDate: Long? = null,
    val dateLastVisited: Long? = null,
    val placedBy:String? = null,
    val cacheType: CacheType,
    val containerType: CacheSize,
    val state: LiteGeocache.GeocacheStatus,
    val postedCoordinates: Coordinate,
    val owner: LiteGeocache.GeocacheOwnerSummary,
    val geotourInfo: LiteGeocache.GeoTourInfo?,
    val ordinal: Int,
)
