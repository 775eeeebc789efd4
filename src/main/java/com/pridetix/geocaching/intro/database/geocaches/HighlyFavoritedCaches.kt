/*
 * Maps each cache reference code to a single highly-favorited flag, one row per code.
 */
package com.pridetix.geocaching.intro.database.geocaches

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "highly_favorited")
data class HighlyFavoritedCaches(
    @PrimaryKey
    val refCode: String,
    val isHighlyFavorited: Boolean
) {
    companion object
}
