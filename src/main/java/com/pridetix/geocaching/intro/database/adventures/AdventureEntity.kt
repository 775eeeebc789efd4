/*
 * Room row for the adventures table, keyed by id; @Embedded flattens the location into separate
 * latitude and longitude columns of the same row.
 */
package com.pridetix.geocaching.intro.database.adventures

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate

@Entity(tableName = "adventures")
data class AdventureEntity(
    val deeplink: String,
    @PrimaryKey val id: String,
    val isCompleted: Boolean,
    val isOwned: Boolean,
    @Embedded val location: Coordinate,
    val ratingsAverage: Double,
    val ratingsTotalCount: Int,
    val stagesTotalCount: Int,
    val title: String
) {

    companion object
}
