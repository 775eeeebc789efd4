/*
 * Upgrades the schema from version 22 to 23 by renaming the firebaseDynamicLink column to deeplink
 * in both the adventures and hide_adventures tables. SQLite renames are done here by rebuilding
 * each table: create a _new_ copy with the new column name, copy every row, drop the old table,
 * then rename the copy. After both rebuilds, control passes to the supplied AutoMigrationSpec so
 * its post-migration step runs on the same connection.
 */
package com.pridetix.geocaching.intro.database

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * callback is only used for its onPostMigrate hook, which runs once both tables are rebuilt.
 */
class Migration22To23(private val callback: AutoMigrationSpec): Migration(22, 23) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_adventures` " +
                    "(`deeplink` TEXT NOT NULL, " +
                    "`id` TEXT NOT NULL, " +
                    "`isCompleted` INTEGER NOT NULL, " +
                    "`isOwned` INTEGER NOT NULL, " +
                    "`ratingsAverage` REAL NOT NULL, " +
                    "`ratingsTotalCount` INTEGER NOT NULL, " +
                    "`stagesTotalCount` INTEGER NOT NULL, " +
                    "`title` TEXT NOT NULL, " +
                    "`latitude` REAL NOT NULL, " +
                    "`longitude` REAL NOT NULL, " +
                    "PRIMARY KEY(`id`))"
        )
        // The column lists line up by position, so firebaseDynamicLink lands in deeplink while all
        // other columns copy across unchanged.
        connection.execSQL(
            "INSERT INTO `_new_adventures` " +
                    "(`deeplink`,`id`,`isCompleted`,`isOwned`,`ratingsAverage`,`ratingsTotalCount`,`stagesTotalCount`,`title`,`latitude`,`longitude`) " +
                    "SELECT `firebaseDynamicLink`,`id`,`isCompleted`,`isOwned`,`ratingsAverage`,`ratingsTotalCount`,`stagesTotalCount`,`title`,`latitude`,`longitude` " +
                    "FROM `adventures`"
        )
        // The old table must be dropped before the rename, since the name adventures is still
        // taken until then.
        connection.execSQL("DROP TABLE `adventures`")
        connection.execSQL(
            "ALTER TABLE `_new_adventures` " +
                    "RENAME TO `adventures`"
        )
        // hide_adventures gets the same rebuild, with every column kept except firebaseDynamicLink
        // becoming deeplink.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_hide_adventures` " +
                    "(`id` TEXT NOT NULL, " +
                    "`title` TEXT NOT NULL, " +
                    "`deeplink` TEXT NOT NULL, " +
                    "`publishedDate` TEXT NOT NULL, " +
                    "`ratingsAverage` REAL NOT NULL, " +
                    "`ratingsTotalCount` INTEGER NOT NULL, " +
                    "`isOwned` INTEGER NOT NULL, " +
                    "`isComplete` INTEGER NOT NULL, " +
                    "`stagesTotalCount` INTEGER NOT NULL, " +
                    "`ordinal` INTEGER NOT NULL, " +
                    "`latitude` REAL NOT NULL, " +
                    "`longitude` REAL NOT NULL, " +
                    "PRIMARY KEY(`id`))"
        )
        connection.execSQL(
            "INSERT INTO `_new_hide_adventures` " +
                    "(`id`,`title`,`deeplink`,`publishedDate`,`ratingsAverage`,`ratingsTotalCount`,`isOwned`,`isComplete`,`stagesTotalCount`,`ordinal`,`latitude`,`longitude`) " +
                    "SELECT `id`,`title`,`firebaseDynamicLink`,`publishedDate`,`ratingsAverage`,`ratingsTotalCount`,`isOwned`,`isComplete`,`stagesTotalCount`,`ordinal`,`latitude`,`longitude` " +
                    "FROM `hide_adventures`"
        )
        connection.execSQL("DROP TABLE `hide_adventures`")
        connection.execSQL(
            "ALTER TABLE `_new_hide_adventures` " +
                    "RENAME TO `hide_adventures`"
        )

        // Called last so the hook sees the final schema with both tables already renamed.
        callback.onPostMigrate(connection)
    }
}
