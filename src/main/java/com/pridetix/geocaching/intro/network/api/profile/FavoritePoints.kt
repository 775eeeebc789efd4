/*
 * Serializable pair of integer counts: points available now and points still needed before the
 * next one.
 */
package com.pridetix.geocaching.intro.network.api.profile

import kotlinx.serialization.Serializable

@Serializable
data class FavoritePoints(
    val pointsAvailable: Int,
    val pointsUntilNextPoint: Int
)
