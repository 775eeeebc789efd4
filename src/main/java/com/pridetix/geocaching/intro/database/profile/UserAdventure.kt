/*
 * Room row and serializable model for one adventure stored in the hide_adventures table, keyed by
 * id.
 */
package com.pridetix.geocaching.intro.database.profile

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import kotlinx.serialization.Serializable

/**
 * The embedded location spreads into latitude and longitude columns, and ratingsAverage falls back
 * to 0.0 when it is absent during deserialization.
 */
@Entity(tableName = "hide_adventures")
@Serializable
data class UserAdventure(
    @PrimaryKey
    val id: String,
    val title: String,
    val deeplink: String,
    val publishedDate: String,
    val ratingsAverage: Double = 0.0,
    val ratingsTotalCount: Int,
    @Embedded
    val location: Coordinate,
    val isOwned: Boolean,
    val isComplete: Boolean,
    val stagesTotalCount: Int,
    val ordinal: Int
)
