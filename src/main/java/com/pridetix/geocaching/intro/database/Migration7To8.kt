/*
 * Upgrades the schema from version 7 to 8 by creating three new tables: hides, finds and
 * profile_carousel_items. Nothing existing is altered.
 */
package com.pridetix.geocaching.intro.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration7To8: Migration(7, 8) {
    override fun migrate(connection: SQLiteConnection) {
        // hides and finds share one shape: a reference code as key and an ordinal that keeps list
        // order.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `hides` " +
                    "(`referenceCode` TEXT NOT NULL, " +
                    "`ordinal` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`referenceCode`))"
        )
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `finds` " +
                    "(`referenceCode` TEXT NOT NULL, " +
                    "`ordinal` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`referenceCode`))"
        )
        // The link visibility dates are NOT NULL TEXT, while subtitleVisibleEndDateUtc, imageUrl,
        // relativeUrl and digitalTreasuresCampaignId may be NULL; campaignId is the key, so each
        // campaign has at most one row.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `profile_carousel_items` " +
                    "(`campaignId` INTEGER NOT NULL, " +
                    "`campaignType` INTEGER NOT NULL, " +
                    "`linkVisibleEndDateUtc` TEXT NOT NULL, " +
                    "`linkVisibleStartDateUtc` TEXT NOT NULL, " +
                    "`subtitleVisibleEndDateUtc` TEXT, " +
                    "`ordinal` INTEGER NOT NULL, " +
                    "`pageTitle` TEXT NOT NULL, " +
                    "`imageUrl` TEXT, " +
                    "`relativeUrl` TEXT, " +
                    "`digitalTreasuresCampaignId` INTEGER, " +
                    "PRIMARY KEY(`campaignId`))"
        )
    }
}
