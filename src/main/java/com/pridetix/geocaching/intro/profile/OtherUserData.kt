/*
 * Bundles the header, three count sections, relationship and reference code for another user's
 * profile.
 */
package com.pridetix.geocaching.intro.profile

data class OtherUserData(
    val header: LogUiState.Header,
    val finds: LogUiState.Finds,
    val hides: LogUiState.Hides,
    val favorites: LogUiState.Favorites,
    val relationshipType: RelationshipType,
    val referenceCode: String
)
