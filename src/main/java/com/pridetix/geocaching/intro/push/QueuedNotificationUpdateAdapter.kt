/*
 * Update SQL for a QueuedNotification, changing the type code of the row with the same
 * timeOfInsert.
 */
package com.pridetix.geocaching.intro.push

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class QueuedNotificationUpdateAdapter : EntityDeleteOrUpdateAdapter<QueuedNotification>() {

    override fun createQuery(): String =
        "UPDATE OR ABORT `queued_notification_table` SET `timeOfInsert` = ?," +
                "`enumeratedType` = ? WHERE `timeOfInsert` = ?"

    override fun bind(statement: SQLiteStatement, entity: QueuedNotification) {
        statement.bindLong(1, entity.timestamp)
        statement.bindLong(2, entity.enumeratedType.toLong())
        // The key fills both SET and WHERE, so timeOfInsert itself never changes.
        statement.bindLong(3, entity.timestamp)
    }
}
