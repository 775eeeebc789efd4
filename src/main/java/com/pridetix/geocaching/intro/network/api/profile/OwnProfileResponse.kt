/*
 * Describes a profile payload as nested kotlinx.serialization data classes covering campaigns,
 * milestones, profile, souvenirs, statistics and treasures. The only logic is
 * Profile.buildLocation, which copies the profile's location into the ProfileResponse.Location
 * type.
 */
package com.pridetix.geocaching.intro.network.api.profile

import com.welviro.api.type.ProfileResponse
import kotlinx.serialization.Serializable

/**
 * Fields with no default must be present when decoding, or decoding fails; nullable fields that
 * default to null, such as milestones, may be missing. trackableInventoryCount is decoded here and
 * again inside Profile, and nothing checks that the two agree.
 */
@Serializable
data class OwnProfileResponse(
    val campaigns: List<Campaign>,
    val draftCount: Int,
    val milestones: Milestones? = null,
    val profile: Profile,
    val souvenirs: Souvenirs,
    val statistics: Statistics,
    val trackableInventoryCount: Int,
    val treasures: Treasures
) {
    /**
     * Dates stay as raw strings and are never parsed; only the five nullable fields may be missing
     * from a campaign entry.
     */
    @Serializable
    data class Campaign(
        val campaignId: Int,
        val campaignType: Int,
        val linkVisibleEndDateUtc: String,
        val linkVisibleStartDateUtc: String,
        val openLinkExternally: Boolean? = null,
        val subtitleVisibleEndDateUtc: String? = null,
        val ordinal: Int,
        val pageTitle: String,
        val imageUrl: String? = null,
        val relativeUrl: String? = null,
        val digitalTreasuresCampaignId: Int? = null,
    )

    /**
     * Only present when the parent's milestones key is given.
     */
    @Serializable
    data class Milestones(val nextRank: Int)

    /**
     * Dates such as joinedDateUtc stay strings; location and bannerUrl may be absent.
     */
    @Serializable
    data class Profile(
        val avatarUrl: String,
        val bannerUrl: String? = null,
        val email: String,
        val favoriteCountOnHides: Int,
        val favoritePoints: FavoritePoints,
        val findCount: Int,
        val hideCount: Int,
        val id: Int,
        val isValidated: Boolean,
        val joinedDateUtc: String,
        val location: Location? = null,
        val membershipExpirationDate: String? = null,
        val membershipTypeId: Int,
        val securityGroupId: Int,
        val publicGuid: String,
        val referenceCode: String,
        val relationshipTypeId: Int,
        val souvenirCount: Int,
        val trackableInventoryCount: Int,
        val trackableLogsCount: Int,
        val username: String
    ) {
        /**
         * Nullable-safe toString() turns a missing location or home location into the text "null"
         * for latitude and longitude, while country and stateRegion stay null.
         */
        fun buildLocation() = ProfileResponse.Location(
            homeLocation = ProfileResponse.HomeCoordinates(
                latitude = location?.homeLocation?.latitude.toString(),
                longitude = location?.homeLocation?.longitude.toString()
            ),
            country = location?.country,
            stateRegion = location?.stateRegion
        )
    }

    /**
     * total is decoded on its own and is not checked against souvenirImageUrls.size.
     */
    @Serializable
    data class Souvenirs(val souvenirImageUrls: List<String>, val total: Int)

    @Serializable
    data class Statistics(val geocachesThisMonth: Int)

    /**
     * total, collectionTotal and imageUrls.size are separate values with no check tying them
     * together.
     */
    @Serializable
    data class Treasures(val total: Int, val collectionTotal: Int, val imageUrls: List<String>)
}
