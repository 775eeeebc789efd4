/*
 * Upgrades the schema from version 21 to 22 by creating the trackables table, keyed on
 * referenceCode, with no data copied in.
 */
package com.pridetix.geocaching.intro.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration21To22: Migration(21, 22) {
    override fun migrate(connection: SQLiteConnection) {
        // Flags such as isMissing, isActive and isLocked are INTEGER NOT NULL booleans, the counts
        // are non-null integers, distanceTraveledInKilometers is a nullable REAL, and most
        // descriptive text fields may be NULL. Column names and types must match the Room entity
        // exactly or validation after migration fails.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `trackables`" +
                    " (`referenceCode` TEXT NOT NULL," +
                    " `iconUrl` TEXT," +
                    " `name` TEXT," +
                    " `distanceTraveledInKilometers` REAL," +
                    " `currentGoal` TEXT, `description` TEXT," +
                    " `dateReleased` TEXT, `state` TEXT," +
                    " `isoStateCode` TEXT, `country` TEXT," +
                    " `isoCountryCode` TEXT, `allowedToBeCollected` INTEGER NOT NULL," +
                    " `ownerGuid` TEXT," +
                    " `holderGuid` TEXT, `inHolderCollection` INTEGER NOT NULL," +
                    " `currentCacheRefCode` TEXT, `currentCacheName` TEXT," +
                    " `isMissing` INTEGER NOT NULL," +
                    " `isActive` INTEGER NOT NULL," +
                    " `isLocked` INTEGER NOT NULL," +
                    " `journeyStepsCount` INTEGER NOT NULL," +
                    " `ownerImagesCount` INTEGER NOT NULL," +
                    " `activityImagesCount` INTEGER NOT NULL," +
                    " `activityCount` INTEGER NOT NULL, " +
                    "`trackingNumber` TEXT, " +
                    "`trackingNumberSha512Hash` TEXT, " +
                    "`trackableTypeImageId` INTEGER, " +
                    "`trackableTypeImageName` TEXT, " +
                    "`trackableCategory` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`referenceCode`))"
        )
    }
}
