/*
 * Upgrades the schema from version 8 to 9 by creating four tables: hide adventures and three award
 * tables. None of them copies old data.
 */
package com.pridetix.geocaching.intro.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration8To9: Migration(8, 9) {
    override fun migrate(connection: SQLiteConnection) {
        // The link column is created as firebaseDynamicLink here; Migration22To23 later rebuilds
        // this table to rename it to deeplink, so a device upgrading from 8 passes through both
        // steps in order.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `hide_adventures` " +
                    "(`id` TEXT NOT NULL, " +
                    "`title` TEXT NOT NULL, " +
                    "`firebaseDynamicLink` TEXT NOT NULL, " +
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
        // The three award tables use timestamp as primary key, so two awards recorded with the
        // same timestamp would conflict on insert.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `signals_labyrinth_award_table` " +
                    "(`timestamp` INTEGER NOT NULL, " +
                    "`imageURL` TEXT NOT NULL, " +
                    "`treasureID` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`timestamp`))"
        )
        // Campaign, treasure and rarity are stored only as integer ids.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `digital_treasure_awards` " +
                    "(`timestamp` INTEGER NOT NULL, " +
                    "`campaignID` INTEGER NOT NULL, " +
                    "`treasureID` INTEGER NOT NULL, " +
                    "`rarityID` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`timestamp`))"
        )
        // Links a souvenir id to its image URL, keyed by the award timestamp.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `souvenir_award_table` " +
                    "(`timestamp` INTEGER NOT NULL, " +
                    "`souvenirID` INTEGER NOT NULL, " +
                    "`imageURL` TEXT NOT NULL, " +
                    "PRIMARY KEY(`timestamp`))"
        )
    }
}
