/*
 * Full geocache detail that extends the list-item summary with descriptions, hints, a note and
 * attribute states. Most constructor parameters are plain parameters, not properties, and are
 * forwarded to GeocacheListItem, so a Geocache can be used wherever a list item is expected.
 */
package com.welviro.api.type

import com.welviro.api.geocache.GeocacheNote

import java.util.ArrayList
import java.util.Date

/**
 * The event dates default to null here even though the superclass has no default for them.
 * treasureInfo and unpublishedState are the reverse: defaulted in the superclass but required
 * here. The superclass call passes arguments by position, so its order must match the
 * GeocacheListItem constructor.
 */
class Geocache(
        val shortDescription: String?,
        val longDescription: String?,
        val hints: String?,
        val geocacheNote: GeocacheNote?,
        val attributes: ArrayList<AttributedState>,
        eventStartDate: String? = null,
        eventEndDate: String? = null,
        val cacheTimeZone: String? = null,
        referenceCode: String,
        name: String,
        difficulty: Double,
        terrain: Double,
        favoritePoints: Int,
        trackableCount: Int,
        placedDate: Date,
        placedBy: String?,
        type: GeocacheListItem.Type,
        containerType: GeocacheListItem.ContainerType,
        callerSpecific: GeocacheListItem.CallerSpecific,
        state: GeocacheListItem.State,
        postedCoordinates: GeocacheListItem.Coordinates,
        owner: GeocacheListItem.Owner,
        geoTourInfo: GeocacheListItem.GeoTourInfo?,
        treasureInfo: ArrayList<GeocacheListItem.DigitalTreasureSummaryOld>?,
        unpublishedState: Int?
) : GeocacheListItem(referenceCode, name, difficulty, terrain, favoritePoints, trackableCount, placedDate, eventStartDate, eventEndDate, placedBy, type, containerType, callerSpecific, state, postedCoordinates, owner, geoTourInfo, treasureInfo, unpublishedState) {

    class LocationData(
            val country: String,
            val countryId: Int,
            val state: String,
            val stateId: Int
    )

    /**
     * Pairs an attribute id with whether that attribute applies to this geocache.
     */
    class AttributedState(
            val id: Int,
            val isApplicable: Boolean)

    class AccountSpecificData(
            val accountId: Int,
            val found: Boolean
    )

}
