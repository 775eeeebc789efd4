/*
 * Holds a user profile as immutable values, with nested favorite-point and location records;
 * data-class equality and copy cover every field, nested ones included.
 */
package com.welviro.api.type

import java.util.Date

data class ProfileResponse(
    val id: Int,
    val referenceCode: String,
    val email: String,
    val joinedDateUtc: Date?,
    val findCount: Int,
    val hideCount: Int,
    val favoriteCountOnHides: Int,
    val souvenirCount: Int,
    val trackableInventoryCount: Int,
    val trackableLogsCount: Int,
    val username: String,
    val avatarUrl: String,
    val bannerUrl: String?,
    val membershipTypeId: Int,
    val membershipExpirationDate: Date?,
    val securityGroupId: Int,
    val isValidated: Boolean,
    val publicGuid: String,
    val favoritePoints: FavoritePoints,
    val location: Location
) {
    data class FavoritePoints(
        val pointsAvailable: Int,
        val pointsUntilNextPoint: Int
    )

    /**
     * Coordinates are nullable strings, so callers must parse them and handle either being absent.
     */
    data class HomeCoordinates(
        val latitude: String?,
        val longitude: String?
    )

    /**
     * The home location and both place names can each be null on their own.
     */
    data class Location(
        val homeLocation: HomeCoordinates?,
        val country: String?,
        val stateRegion: String?
    )
}
