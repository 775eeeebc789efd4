/*
 * Models a profile payload decoded by kotlinx.serialization, with the favorite-point figures
 * carried in a nested object.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

import kotlinx.serialization.Serializable

/**
 * Only joinedDateUtc has a default, so it becomes null when absent; every other missing field
 * makes decoding fail.
 */
@Serializable
data class ValidationProfileResponse (
    val id: Int,
    val referenceCode: String,
    val findCount: Int,
    val hideCount: Int,
    val joinedDateUtc: String? = null,
    val souvenirCount: Int,
    val favoriteCountOnHides: Int,
    val trackableInventoryCount: Int,
    val trackableLogsCount: Int,
    val username: String,
    val avatarUrl: String,
    val membershipTypeId: Int,
    val isValidated: Boolean,
    val publicGuid: String,
    val favoritePoints: FavoritePoints
) {
    @Serializable
    data class FavoritePoints(
            val pointsAvailable:Int,
            val pointsUntilNextPoint: Int
    )
}
