/*
 * Immutable geocache summary that kotlinx.serialization can encode and decode, reusing the status,
 * owner, tour-info and coordinate types from LiteGeocache. The four nullable date and placer
 * fields default to null, so input may omit them.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache
import kotlinx.serialization.Serializable

/**
 * The plugin-generated serializer needs every property type, including CacheType, CacheSize and
 * Coordinate, to be serializable too, or compilation fails.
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
    val placedBy: String? = null,
    val cacheType: CacheType,
    val containerType: CacheSize,
    val state: LiteGeocache.GeocacheStatus,
    val postedCoordinates: Coordinate,
    val owner: LiteGeocache.GeocacheOwnerSummary,
    val geotourInfo: LiteGeocache.GeoTourInfo?,
    val ordinal: Int
)
