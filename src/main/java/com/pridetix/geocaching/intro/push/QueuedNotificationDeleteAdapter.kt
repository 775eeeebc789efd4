/*
 * Delete SQL for a QueuedNotification; the timestamp property is bound to the timeOfInsert column,
 * which is its primary key.
 */
package com.pridetix.geocaching.intro.push

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class QueuedNotificationDeleteAdapter : EntityDeleteOrUpdateAdapter<QueuedNotification>() {

    override fun createQuery(): String =
        "DELETE FROM `queued_notification_table` WHERE `timeOfInsert` = ?"

    override fun bind(statement: SQLiteStatement, entity: QueuedNotification) {
        statement.bindLong(1, entity.timestamp)
    }
}
