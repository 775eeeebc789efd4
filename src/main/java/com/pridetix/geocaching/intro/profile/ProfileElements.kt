/*
 * Bundles a user's profile display values: name, image URLs, join date text, membership type id
 * and nested quick stat counts.
 */
package com.pridetix.geocaching.intro.profile

data class ProfileElements(
    val username: String,
    val avatar: String,
    val banner: String,
    val memberJoined: String,
    val membershipTypeId: Int,
    val quickStats: QuickStats
) {
    data class QuickStats(
        val hides: Int,
        val finds: Int,
        val favoritePointsOnHides: Int,
        val trackables: Int
    )
}
