package com.pridetix.geocaching.intro.push

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Represents the abstracted deferred notification to add to the queue
 */
@Entity(tableName = "queued_notification_table")
data class QueuedNotification(
    @PrimaryKey @ColumnInfo(name = "timeOfInsert") val timestamp: Long,
    /**
     * This represents the enumeration type for the queued notification:
     * 0 - DigitalTreasureAward
     * 2 - SouvenirAward
     */
    val enumeratedType: Int,
)
