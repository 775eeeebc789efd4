package com.pridetix.geocaching.intro.push

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Represents the data necessary to compose a souvenir award notification
 */
@Entity(tableName = "souvenir_award_table")
data class SouvenirAward(
    @PrimaryKey override val timestamp: Long,
    val souvenirID: Long,
    val imageURL: String
) : AwardNotification
