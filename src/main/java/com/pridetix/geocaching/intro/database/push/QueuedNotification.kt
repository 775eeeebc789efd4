/*
 * Room entity for one pending notification: the award's timestamp as key, plus a type code naming
 * its award table.
 */
package com.pridetix.geocaching.intro.database.push

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "queued_notification_table")
data class QueuedNotification(
    @PrimaryKey val timeOfInsert: Long,
    val enumeratedType: Int
) {
    companion object
}
