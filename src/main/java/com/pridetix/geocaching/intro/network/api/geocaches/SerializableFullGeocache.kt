/*
 * Holds a full geocache record decoded by kotlinx.serialization and turns it into the app's
 * FullGeocache. The fields are private, so callers reach the data only through toFullGeocache.
 * That method copies plain values across, groups stats, dates and status flags into nested app
 * types, and rebuilds nested network objects field by field. Nullable fields default to null and
 * may be missing from the input, while fields without defaults must be present or decoding fails.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

import kotlinx.serialization.Serializable

/**
 * Both type and containerType are decoded with SerializableGeocacheListItem.Type, and the mapping
 * keeps only the id of each.
 */
@Serializable
data class SerializableFullGeocache(
    private val referenceCode: String,
    private val name: String,
    private val difficulty: Float,
    private val terrain: Float,
    private val ianaTimezoneId: String,
    private val favoritePoints: Int,
    private val trackableCount: Int,
    private val attributes: List<SerializableAttributedState>,
    private val type: SerializableGeocacheListItem.Type,
    private val containerType: SerializableGeocacheListItem.Type,
    private val callerSpecific: SerializableGeocacheCallerSpecificData,
    private val owner: GeocacheOwner,
    private val state: GeocacheState,
    private val postedCoordinates: Coordinate,
    private val shortDescription: String? = null,
    private val longDescription: String? = null,
    private val hints: String? = null,
    private val placedBy: String? = null,
    private val eventStartDateUtc: String? = null,
    private val eventEndDateUtc: String? = null,
    private val placedDate: String,
    private val dateLastVisited: String? = null,
    private val publishDate: String? = null,
    private val geoTourInfo: GeoTourSummary? = null,
    private val treasureInfo: List<DigitalTreasureSummary>? = null,
    private val unpublishedState: Int? = null
) {
    /** Maps this network model to the app's geocache model. */
    fun toFullGeocache(): FullGeocache {
        // Arguments are positional, so they must follow FullGeocache's constructor order. Several
        // neighbours share a type, such as the three description Strings, the five date Strings
        // and the four stats values, so swapping two of them would still compile.
        return FullGeocache(
            referenceCode,
            name,
            FullGeocache.CacheStats(difficulty, terrain, favoritePoints, trackableCount),
            ianaTimezoneId,
            attributes.map { AttributedState(it.id, it.isApplicable) },
            type.id,
            containerType.id,
            CacheUserData(
                callerSpecific.found,
                callerSpecific.dnf,
                callerSpecific.willAttendDate,
                callerSpecific.userCorrectedCoordinates,
                callerSpecific.favorited,
                callerSpecific.isUnlocked,
                callerSpecific.geocacheNote?.let {
                    // When geocacheNote is null, the ?.let makes the note null. Otherwise only the
                    // owner's and the geocache's reference codes are kept, not the whole objects.
                    GeocacheNote2(
                        it.noteOwner.referenceCode,
                        it.dateTimeCreatedUtc,
                        it.dateTimeUpdatedUtc,
                        it.geocache.referenceCode,
                        it.noteText
                    )
                }
            ),
            GeocacheOwner(
                owner.guid,
                owner.code,
                owner.userName,
                owner.avatarUrl
            ),
            placedBy,
            LiteGeocache.GeocacheStatus(
                state.isLocked,
                state.isArchived,
                state.isPremiumOnly,
                state.isAvailable,
                state.isPublished,
                state.isHighlyFavorited
            ),
            postedCoordinates,
            shortDescription,
            longDescription,
            hints,
            FullGeocache.CacheDates(
                eventStartDateUtc,
                eventEndDateUtc,
                placedDate,
                dateLastVisited,
                publishDate
            ),
            geoTourInfo,
            treasureInfo,
            unpublishedState
        )
    }

    /**
     * The name field is required when decoding, but it is private and the mapping leaves it out,
     * keeping only id and isApplicable.
     */
    @Serializable
    data class SerializableAttributedState(
        val id: Int,
        private val name: String,
        val isApplicable: Boolean
    )
}
