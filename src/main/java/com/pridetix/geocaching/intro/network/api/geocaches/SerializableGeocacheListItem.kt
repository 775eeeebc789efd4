/*
 * Decodes one geocache entry of a list response with kotlinx.serialization and converts it into
 * the app's GeocacheListItem2 model. Most fields pass through unchanged. Type and container type
 * shrink to their numeric ids, attributes become AttributedState pairs, and the caller-specific
 * block becomes CacheUserData.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

import kotlinx.serialization.Serializable

/**
 * Nullable fields default to null, so their keys may be absent from the JSON. Every other field
 * must be present, or decoding fails.
 */
@Serializable
data class SerializableGeocacheListItem(
    val referenceCode: String,
    val name: String,
    val difficulty: Float,
    val terrain: Float,
    val shortDescription: String? = null,
    val hints: String? = null,
    val ianaTimezoneId: String,
    val favoritePoints: Int,
    val trackableCount: Int,
    val placedDate: String,
    val eventStartDateUtc: String? = null,
    val eventEndDateUtc: String? = null,
    val dateLastVisited: String? = null,
    val placedBy: String? = null,
    val type: Type,
    val containerType: Type,
    val attributes: List<GeocacheAttribute>,
    val callerSpecific: SerializableGeocacheCallerSpecificData,
    val state: GeocacheState,
    val postedCoordinates: Coordinate,
    val owner: GeocacheOwner,
    val geoTourInfo: GeoTourSummary? = null,
    val treasureInfo: List<DigitalTreasureSummary>? = null
) {
    /**
     * Only id and isApplicable survive the conversion; name is dropped.
     */
    @Serializable
    data class GeocacheAttribute(val id: Int, val name: String, val isApplicable: Boolean)
    @Serializable
    data class Type(val id: Int)

    /**
     * Builds a new object on each call and does not change this instance.
     */
    fun toGeocacheListItem(): GeocacheListItem2 {
        /**
         * Keeps the list order. For example, id 6 with isApplicable false becomes
         * AttributedState(6, false).
         */
        val atts = attributes.map {
            AttributedState(
                it.id,
                it.isApplicable
            )
        }
        /**
         * callerSpecific is non-null, so the result always carries a CacheUserData, even when the
         * note inside it is null.
         */
        val callerData = callerSpecific.let {
            // A missing note stays null rather than becoming an empty GeocacheNote2; its owner and
            // geocache are reduced to their reference codes.
            val n = it.geocacheNote?.let { note ->
                GeocacheNote2(
                    note.noteOwner.referenceCode,
                    note.dateTimeCreatedUtc,
                    note.dateTimeUpdatedUtc,
                    note.geocache.referenceCode,
                    note.noteText
                )
            }
            // The flags are passed by position, so this order must match CacheUserData's
            // constructor.
            CacheUserData(
                it.found,
                it.dnf,
                it.willAttendDate,
                it.userCorrectedCoordinates,
                it.favorited,
                it.isUnlocked,
                n
            )
        }

        // The list item takes placedBy ahead of the event and visit dates
        return GeocacheListItem2(
            referenceCode,
            name,
            difficulty,
            terrain,
            shortDescription,
            hints,
            ianaTimezoneId,
            favoritePoints,
            trackableCount,
            placedDate,
            placedBy,
            eventStartDateUtc,
            eventEndDateUtc,
            dateLastVisited,
            type.id,
            containerType.id,
            atts,
            callerData,
            state,
            postedCoordinates,
            owner,
            geoTourInfo,
            treasureInfo
        )
    }
}
