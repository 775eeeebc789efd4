/*
 * Deletes a queued notification by its timestamp key. enumeratedType is not bound and has no
 * effect on which row goes.
 */
package com.pridetix.geocaching.intro.database.push

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class `QueuedNotificationDeleteAdapter`() :
	EntityDeleteOrUpdateAdapter<QueuedNotification>() {
    override fun createQuery(): String =
        "DELETE FROM `queued_notification_table` WHERE `timeOfInsert` = ?"

    override fun bind(statement: SQLiteStatement, entity: QueuedNotification) {
        statement.bindLong(1, entity.timeOfInsert)
    }
}
