package com.pridetix.geocaching.intro.profile

/**
 * Built by toOtherUserData from a UserProfileResponse.
 */
data class OtherUserData(
    val header: ProfileItem.Header,
    val finds: ProfileItem.Finds,
    val hides: ProfileItem.Hides,
    val favorites: ProfileItem.Favorites,
    val relationshipType: RelationshipType,
    val referenceCode: String
)
