/*
 * Inserts a queued notification, binding the key first and then the type code.
 */
package com.pridetix.geocaching.intro.database.push

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class `QueuedNotificationInsertAdapter`() : EntityInsertAdapter<QueuedNotification>() {
    /**
     * OR IGNORE keeps an existing row with the same timeOfInsert and drops the new one without
     * error.
     */
    override fun createQuery(): String =
        "INSERT OR IGNORE INTO `queued_notification_table` (`timeOfInsert`,`enumeratedType`) VALUES (?,?)"

    override fun bind(statement: SQLiteStatement, entity: QueuedNotification) {
        statement.bindLong(1, entity.timeOfInsert)
        statement.bindLong(2, entity.enumeratedType.toLong())
    }
}
