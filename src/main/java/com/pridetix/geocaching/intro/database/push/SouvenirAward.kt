/*
 * Room entity for one souvenir award keyed by timestamp. The getter's JVM name avoids a clash with
 * the getTimestamp override.
 */
package com.pridetix.geocaching.intro.database.push

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "souvenir_award_table")
data class SouvenirAward(
    @PrimaryKey @get:JvmName("timestamp") val timestamp: Long,
    val souvenirID: Int,
    val imageURL: String,
) : Timestamped {
    override fun getTimestamp() = timestamp

    companion object
}
