/*
 * Upgrades the schema from version 20 to 21 by adding tile metadata storage and an index for
 * lookups by listRef.
 */
package com.pridetix.geocaching.intro.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration20To21: Migration(20, 21) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `VectorMapTileMeta` " +
                    "(`listRef` TEXT, " +
                    "`mapFileName` TEXT, " +
                    "`tileType` TEXT NOT NULL, " +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
        )
        // The index name and column must match what Room expects for this entity, or schema
        // validation fails after migrating.
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_VectorMapTileMeta_listRef` " +
                    "ON `VectorMapTileMeta` (`listRef`)"
        )
    }
}
