package com.pridetix.geocaching.intro.push

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Represents the data necessary to compose a digital treasure award notification
 */
@Entity(tableName = "digital_treasure_awards")
data class DigitalTreasureAward(
    @PrimaryKey override val timestamp: Long,
    val campaignID: Long,
    val treasureID: Long,
    val rarityID: Long
) : AwardNotification
