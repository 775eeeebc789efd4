/*
 * Models a compact geocache record with an ordinal position as kotlinx.serialization data classes;
 * the nested types carry the caller's own data, status flags, owner and geotour reference, and
 * decode as one object tree.
 */
package com.pridetix.geocaching.intro.network.api.user.hides

import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.geocaches.DigitalTreasureSummary
import kotlinx.serialization.Serializable

/**
 * Properties with no default must appear in the input, or decoding fails; nullable ones defaulting
 * to null may be left out.
 */
@Serializable
data class LiteGeocacheOrdered(
    val referenceCode: String,
    val name: String,
    val difficulty: Float,
    val terrain: Float,
    val favoritePoints: Int,
    val trackableCount: Int,

    val placedDate: String,
    val eventStartDateUtc: String? = null,
    val dateLastVisited: String? = null,
    val placedBy: String? = null,
    val typeId: Int,
    val containerTypeId: Int,
    val callerSpecific: GeocacheUserDataSummary,
    val state: GeocacheStatus,
    val postedCoordinates: Coordinate,
    val owner: GeocacheOwnerSummary,
    val geoTourInfo: GeoTourInfo? = null,
    val treasureInfo: List<DigitalTreasureSummary>? = null,

    val ordinal: Int,
) {
    @Serializable
    data class GeocacheUserDataSummary(
        val found: String? = null,
        val userCorrectedCoordinates: Coordinate? = null,
        val favorited: Boolean,
        val isUnlocked: Boolean,
        val dnf: String? = null,
    )

    /**
     * hasDraft is the only var here and defaults to false, so a missing key yields false while an
     * explicit null yields null.
     */
    @Serializable
    data class GeocacheStatus(
        val isLocked: Boolean,
        val isArchived: Boolean,
        val isPremiumOnly: Boolean,
        val isAvailable: Boolean,
        val isPublished: Boolean,
        val isHighlyFavorited: Boolean,
        var hasDraft: Boolean? = false,
    )

    @Serializable
    data class GeocacheOwnerSummary(
        val referenceCode: String,
        val username: String,
    )

    @Serializable
    data class GeoTourInfo(
        val referenceCode: String,
        val name: String,
    )
}
