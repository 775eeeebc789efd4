/*
 * Summary form of a geocache, as shown in lists, made of small nested value types for type,
 * container, state, owner and coordinates. The class is open, and Geocache extends it with detail
 * fields. CallerSpecific holds data about the requesting user, such as found or DNF dates,
 * favorite status and a corrected location.
 */
package com.welviro.api.type

import com.welviro.api.geocache.GeocacheNote

import java.util.ArrayList
import java.util.Date

/**
 * Only treasureInfo and unpublishedState have defaults, so callers can leave out the last two
 * arguments and get null.
 */
open class GeocacheListItem(
        val referenceCode: String,
        val name: String,
        val difficulty: Double,
        val terrain: Double,
        val favoritePoints: Int,
        val trackableCount: Int,
        val placedDate: Date,
        val eventStartDate: String?,
        val eventEndDate: String?,
        val placedBy: String?,
        val type: Type,
        val containerType: ContainerType,
        val callerSpecific: CallerSpecific,
        val state: State,
        val postedCoordinates: Coordinates,
        val owner: Owner,
        val geoTourInfo: GeoTourInfo?,
        val treasureInfo: ArrayList<DigitalTreasureSummaryOld>? = null,
        val unpublishedState: Int? = null
) {

    class Type(
            val id: Int
    )

    class ContainerType(
            val id: Int
    )

    /**
     * Found, DNF and attendance are stored as nullable dates rather than flags, so null means the
     * event did not happen. userCorrectedCoordinates defaults to null.
     */
    class CallerSpecific(
            val found: Date?,
            val favorited: Boolean,
            val isUnlocked: Boolean,
            val dnf: Date?,
            val willAttendDate: Date?,
            val geocacheNote: GeocacheNote?,
            val userCorrectedCoordinates: Coordinates? = null
    )

    /**
     * isRecommended is the only State flag with a default (false), so it may be omitted even
     * though it sits before isHighlyFavorited.
     */
    class State(
            val isArchived: Boolean,
            val isPremiumOnly: Boolean,
            val isPublished: Boolean,
            val isAvailable: Boolean,
            val isLocked: Boolean,
            val isRecommended: Boolean = false,
            val isHighlyFavorited: Boolean
    )

    /**
     * The same pair type is used for both postedCoordinates and
     * CallerSpecific.userCorrectedCoordinates.
     */
    class Coordinates(
            val latitude: Double,
            val longitude: Double
    )

    class Owner(
            val guid: String,
            val code: String,
            val userName: String,
            val avatarUrl: String
    )

    class GeoTourInfo(
            val referenceCode: String,
            val urlName: String,
            val name: String
    )

    class DigitalTreasureSummaryOld(
            val campaignId: Int,
            val treasureId: Int
    )

}
