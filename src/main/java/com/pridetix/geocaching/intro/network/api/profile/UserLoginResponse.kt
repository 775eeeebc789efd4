package com.pridetix.geocaching.intro.network.api.profile

import kotlinx.serialization.Serializable

/**
 * Profile information of the logged-in user, returned on login.
 */
@Serializable
data class UserLoginResponse(
    /** Access token */
    val accessToken: String,

    /** User's id */
    val id: Int,

    /** The reference code of the public profile. **/
    val referenceCode: String,
    /** The registered email address of the user. **/
    val email: String,

    /** Number of finds the account holder has. **/
    val findCount: Int,

    /** Number of hides the account holder has. **/
    val hideCount: Int,

    /** Date/time of when the user joined expressed in UTC. **/
    val joinedDateUtc: String,

    /** Number of souvenirs the user has. **/
    val souvenirCount: Int,

    /**
     * Number of favorite points that the user has received on hides.
     **/
    val favoriteCountOnHides: Int,

    /** Number of trackables the user has. **/
    val trackableInventoryCount: Int,

    /** Number of trackable logs the user has. **/
    val trackableLogsCount: Int,

    /** The name of the user associated to the public profile. **/
    val username: String,

    /** A link to the user's profile image. **/
    val avatarUrl: String,

    /** A link to the user's profile banner image. **/
    val bannerUrl: String? = null,

    /** A number representation of the user's membership. **/
    val membershipTypeId: Int,

    /**
     * The date of when the user's premium membership will expire.
     */
    val membershipExpirationDate: String? = null,

    /**
     * A number representation of the user's security group.
     */
    val securityGroupId: Int,

    /**
     * The validation state / status of the user.
     */
    val isValidated: Boolean,

    /**
     * A globally unique string representation of the user's public profile or membership record.
     */
    val publicGuid: String,

    /**
     * The user's favorite points.
     **/
    val favoritePoints: FavoritePoints,
    val location: Location,
    val campaigns: List<OwnProfileResponse.Campaign>,
    val draftCount: Int,
    val milestones: OwnProfileResponse.Milestones? = null,
    val souvenirs: OwnProfileResponse.Souvenirs,
    val statistics: OwnProfileResponse.Statistics,
    val treasures: OwnProfileResponse.Treasures
)
