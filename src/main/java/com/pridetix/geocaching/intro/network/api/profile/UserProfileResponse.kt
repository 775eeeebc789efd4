package com.pridetix.geocaching.intro.network.api.profile

import kotlinx.serialization.Serializable

/**
 * Profile data of a user as received from the profile API.
 */

@Serializable
data class UserProfileResponse(
    val id: Int,
    val referenceCode: String,
    val email: String,
    val findCount: Int,
    val hideCount: Int,
    val joinedDateUtc: String? = null,
    val souvenirCount: Int,
    val favoriteCountOnHides: Int,
    val trackableLogsCount: Int,
    val username: String,
    val avatarUrl: String,
    val bannerUrl: String? = null,
    val membershipTypeId: Int,
    val membershipExpirationDate: String? = null,
    val securityGroupId: Int,
    val isValidated: Boolean,
    val publicGuid: String,
    val relationshipTypeId: Int,
    val favoritePoints: FavoritePoints,
    val location: Location? = null
)
