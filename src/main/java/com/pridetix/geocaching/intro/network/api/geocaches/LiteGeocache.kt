/*
 * Holds a lightweight geocache record decoded with kotlinx.serialization, plus nested types for
 * tour, owner, per-user and status data. Fields with a null default may be missing from the input.
 * All other fields must be present, or decoding fails. Dates stay as raw strings and are not
 * parsed here.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

import com.pridetix.geocaching.intro.geocache.model.CacheType
import kotlinx.serialization.Serializable

@Serializable
data class LiteGeocache(
    val referenceCode: String,
    val name: String,
    val difficulty: Float,
    val terrain: Float,
    val favoritePoints: Int,
    val trackableCount: Int,
    val placedDate: String,
    val eventStartDateUtc: String? = null,
    val eventEndDateUtc: String? = null,
    val dateLastVisited: String? = null,
    val placedBy: String? = null,
    val typeId: Int,
    val containerTypeId: Int,
    val callerSpecific: GeocacheUserDataSummary,
    val state: GeocacheStatus,
    val postedCoordinates: Coordinate,
    val owner: GeocacheOwnerSummary,
    val geoTourInfo: GeoTourInfo? = null,
    val treasureInfo: List<DigitalTreasureSummary>? = null
) {
    /**
     * Has no backing field, so it is not serialized and is recomputed on each read: it passes
     * typeId to CacheType.fromId and returns that type's isEvent flag.
     */
    val isKnownType: Boolean
        get() = CacheType.fromId(typeId).isEvent

    @Serializable
    data class GeoTourInfo(
        val referenceCode: String,
        val name: String,
    )

    @Serializable
    data class GeocacheOwnerSummary(
        val referenceCode: String,
        val username: String,
    )

    /**
     * Data about the requesting user: found, dnf and userCorrectedCoordinates stay null when
     * omitted, while favorited and isUnlocked have no default and must be present.
     */
    @Serializable
    data class GeocacheUserDataSummary(
        val found: String? = null,
        val dnf: String? = null,
        val userCorrectedCoordinates: Coordinate? = null,
        val favorited: Boolean,
        val isUnlocked: Boolean
    )

    /**
     * isHighlyFavorited is the only var here, so it alone can be changed on a decoded instance;
     * the other flags need copy().
     */
    @Serializable
    data class GeocacheStatus(
        val isLocked: Boolean,
        val isArchived: Boolean,
        val isPremiumOnly: Boolean,
        val isAvailable: Boolean,
        val isPublished: Boolean,
        var isHighlyFavorited: Boolean
    )
}
