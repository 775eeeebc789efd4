/*
 * Upgrades the schema from version 19 to 20 by creating the signatures table; no existing rows are
 * copied or changed.
 */
package com.pridetix.geocaching.intro.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration19To20: Migration(19, 20) {
    override fun migrate(connection: SQLiteConnection) {
        // AUTOINCREMENT lets SQLite assign ids, and isDefault holds a boolean as 0 or 1.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `signatures` " +
                    "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`name` TEXT NOT NULL, " +
                    "`text` TEXT NOT NULL, " +
                    "`isDefault` INTEGER NOT NULL)"
        )
    }
}
