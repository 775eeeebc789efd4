/*
 * Holds one adventure entry decoded by kotlinx.serialization, with location as a Coordinate;
 * ratingsAverage becomes 0.0 when absent, while every other field must be present.
 */
package com.pridetix.geocaching.intro.network.api.user.hides

import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import kotlinx.serialization.Serializable

@Serializable
data class UserAdventure(
    val id: String,
    val title: String,
    val deeplink: String,
    val publishedDate: String,
    val ratingsAverage: Double = 0.0,
    val ratingsTotalCount: Int,
    val location: Coordinate,
    val isOwned: Boolean,
    val isComplete: Boolean,
    val stagesTotalCount: Int,
    val ordinal: Int,
)
