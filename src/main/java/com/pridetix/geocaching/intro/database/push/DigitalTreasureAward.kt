/*
 * Room entity for one digital treasure award, keyed by its timestamp, which is also the key of its
 * queued notification.
 */
package com.pridetix.geocaching.intro.database.push

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "digital_treasure_awards")
data class DigitalTreasureAward(
    @PrimaryKey @get:JvmName("timestamp") val timestamp: Long,
    val campaignID: Int,
    val treasureID: Int,
    val rarityID: Int,
) : Timestamped {
    override fun getTimestamp() = timestamp

    companion object
}
