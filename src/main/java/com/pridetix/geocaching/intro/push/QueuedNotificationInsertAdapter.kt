/*
 * Insert SQL for a QueuedNotification; OR IGNORE skips an entry whose timeOfInsert already exists.
 */
package com.pridetix.geocaching.intro.push

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class QueuedNotificationInsertAdapter : EntityInsertAdapter<QueuedNotification>() {

    override fun createQuery(): String =
        "INSERT OR IGNORE INTO `queued_notification_table` (`timeOfInsert`," +
                "`enumeratedType`) VALUES (?,?)"

    override fun bind(statement: SQLiteStatement, entity: QueuedNotification) {
        statement.bindLong(1, entity.timestamp)
        // The Int type code, 0 or 2 when built by toQueuedNotification, is bound as a Long.
        statement.bindLong(2, entity.enumeratedType.toLong())
    }
}
