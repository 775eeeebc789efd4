/*
 * Upgrades the schema from version 12 to 13 by adding two tables, leaving existing data untouched.
 */
package com.pridetix.geocaching.intro.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration12To13: Migration(12, 13) {
    override fun migrate(connection: SQLiteConnection) {
        // discoveredUtc and imagePath are the only nullable columns; id is a plain integer key
        // with no autoincrement, so callers supply it.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `souvenirs` " +
                    "(`id` INTEGER NOT NULL, " +
                    "`discoveredUtc` TEXT, " +
                    "`imagePath` TEXT, " +
                    "`guid` TEXT NOT NULL, " +
                    "`thumbPath` TEXT NOT NULL, " +
                    "`title` TEXT NOT NULL, " +
                    "PRIMARY KEY(`id`))"
        )
        // Keyed on refCode, so there is one flag row per reference code.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `highly_favorited` " +
                    "(`refCode` TEXT NOT NULL, " +
                    "`isHighlyFavorited` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`refCode`))"
        )
    }
}
