package com.pridetix.geocaching.intro.network.api.profile

/**
 * Maps a [UserLoginResponse] to an [OwnProfileResponse].
 */
fun UserLoginResponse.toOwnProfile() = OwnProfileResponse(
    campaigns = campaigns,
    draftCount = draftCount,
    milestones = milestones,
    profile = this.toProfile(),
    souvenirs = souvenirs,
    statistics = statistics,
    trackableInventoryCount = trackableInventoryCount,
    treasures = treasures
)

/**
 * Copies the login response's user fields into a profile, with relationshipTypeId always 0 rather
 * than read from the response. trackableInventoryCount is set
 * both here and on the outer object.
 */
private fun UserLoginResponse.toProfile() = OwnProfileResponse.Profile(
    avatarUrl = avatarUrl,
    bannerUrl = bannerUrl,
    email = email,
    favoriteCountOnHides = favoriteCountOnHides,
    favoritePoints = favoritePoints,
    findCount = findCount,
    hideCount = hideCount,
    id = id,
    isValidated = isValidated,
    joinedDateUtc = joinedDateUtc,
    location = location,
    membershipExpirationDate = membershipExpirationDate,
    membershipTypeId = membershipTypeId,
    securityGroupId = securityGroupId,
    publicGuid = publicGuid,
    referenceCode = referenceCode,
    relationshipTypeId = 0,
    souvenirCount = souvenirCount,
    trackableInventoryCount = trackableInventoryCount,
    trackableLogsCount = trackableLogsCount,
    username = username
)
