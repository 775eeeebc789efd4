/*
 * Rewrites the type code of the queued notification matched by timeOfInsert; UPDATE OR ABORT
 * raises an error on constraint failure.
 */
package com.pridetix.geocaching.intro.database.push

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class `QueuedNotificationUpdateAdapter`() :
	EntityDeleteOrUpdateAdapter<QueuedNotification>() {
    override fun createQuery(): String =
        "UPDATE OR ABORT `queued_notification_table` SET `timeOfInsert` = ?,`enumeratedType` = ? WHERE `timeOfInsert` = ?"

    override fun bind(statement: SQLiteStatement, entity: QueuedNotification) {
        statement.bindLong(1, entity.timeOfInsert)
        statement.bindLong(2, entity.enumeratedType.toLong())
        // The WHERE key equals the SET key, so timeOfInsert itself is never changed by this
        // statement.
        statement.bindLong(3, entity.timeOfInsert)
    }
}
