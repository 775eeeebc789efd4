/*
 * Holds the Room schema migrations for the app's local SQLite database, each stepping the schema
 * from one version number to the next. Room chains these steps from the installed version up to
 * the target and runs each migrate in its own transaction, then checks the resulting tables
 * against the entity definitions. For example, a database at version 23 opened by a build that
 * expects 26 runs 23→24, then 24→25, then 25→26. Most steps either create new tables or drop a
 * table and recreate it empty with a new column list, so cached rows in a rebuilt table are
 * discarded rather than copied. A few steps also reset the in-memory CacheDownloader.selectedCache
 * alongside the table rebuild.
 */
package com.pridetix.geocaching.intro.database

import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.state.CacheDownloader

/**
 * Singleton holder; the array below is built once, when the object is first accessed, and the same
 * instance is handed out by getMigrations.
 */
object Migrations {

    //region MIGRATIONS
    private val MIGRATIONS: Array<Migration> = arrayOf(
        object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Drafts are keyed by guid, which is a local identifier that exists before any
                // server refCode. refCode is nullable, and the unique index on it still allows
                // many rows with NULL, because SQLite treats NULLs as distinct in unique indexes.
                db.execSQL("CREATE TABLE IF NOT EXISTS `drafts` (`guid` TEXT NOT NULL, `refCode` TEXT, `geoRefCode` TEXT NOT NULL, `imageCount` INTEGER NOT NULL, `logType` INTEGER NOT NULL, `note` TEXT NOT NULL, `dateLoggedUtc` TEXT NOT NULL, `useFavoritePoint` INTEGER NOT NULL, PRIMARY KEY(`guid`))")
                // The primary key already makes guid unique, so this index enforces nothing new.
                // It only has to exist because Room's schema check compares indexes by name
                // against the entity definition.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_drafts_guid` ON `drafts` (`guid`)")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_drafts_refCode` ON `drafts` (`refCode`)")
                // Holds creates waiting to be sent, one row per local guid. A second queued create
                // for the same guid conflicts on the primary key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `drafts_pending_create` (`geoRefCode` TEXT NOT NULL, `guid` TEXT NOT NULL, `logType` INTEGER NOT NULL, `note` TEXT NOT NULL, `dateLoggedUtc` TEXT NOT NULL, `useFavoritePoint` INTEGER NOT NULL, PRIMARY KEY(`guid`))")
                // Holds deletes waiting to be sent, keyed by the server refCode. Queuing the same
                // draft twice collides rather than adding a duplicate row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `drafts_pending_delete` (`draftRefCode` TEXT NOT NULL, PRIMARY KEY(`draftRefCode`))")
                // Holds updates waiting to be sent, one row per refCode. A newer update for the
                // same draft must replace the existing row or it will fail on the key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `drafts_pending_update` (`refCode` TEXT NOT NULL, `logType` INTEGER NOT NULL, `note` TEXT NOT NULL, `dateLoggedUtc` TEXT NOT NULL, `useFavoritePoint` INTEGER NOT NULL, PRIMARY KEY(`refCode`))")
                // Logs waiting to be posted, keyed by guid. associatedDraftRefCodeForImagePatching
                // is the only nullable column, so a log that did not come from a draft can leave
                // it NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `logs_pending_post` (`guid` TEXT NOT NULL, `geocacheRefCode` TEXT NOT NULL, `hasImage` INTEGER NOT NULL, `note` TEXT NOT NULL, `dateLoggedUtc` TEXT NOT NULL, `logType` INTEGER NOT NULL, `favorited` INTEGER NOT NULL, `associatedDraftRefCodeForImagePatching` TEXT, PRIMARY KEY(`guid`))")
                // Keyed by logGuid, so this table can hold at most one pending image per log. A
                // second image row for the same logGuid conflicts.
                db.execSQL("CREATE TABLE IF NOT EXISTS `log_images_pending_post` (`logGuid` TEXT NOT NULL, `logRefCode` TEXT, `imageGuid` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `url` TEXT NOT NULL, PRIMARY KEY(`logGuid`))")
                // Keyed by imageGuid, so one draft can have several images queued for deletion.
                db.execSQL("CREATE TABLE IF NOT EXISTS `draft_images_pending_delete` (`draftRefCode` TEXT NOT NULL, `imageGuid` TEXT NOT NULL, PRIMARY KEY(`imageGuid`))")
                // Keyed by draftGuid, which limits each draft to a single pending image create.
                // draftRefCode stays NULL until the draft has a server code.
                db.execSQL("CREATE TABLE IF NOT EXISTS `draft_images_pending_create` (`draftGuid` TEXT NOT NULL, `draftRefCode` TEXT, `imageGuid` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `url` TEXT NOT NULL, PRIMARY KEY(`draftGuid`))")
                // Deleting a drafts row removes its device-image row through ON DELETE CASCADE,
                // but only while SQLite foreign-key enforcement is on. Updating a draft's guid
                // does not propagate, because of ON UPDATE NO ACTION.
                db.execSQL("CREATE TABLE IF NOT EXISTS `draft_device_images` (`draftGuid` TEXT NOT NULL, `imageGuid` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `url` TEXT NOT NULL, PRIMARY KEY(`draftGuid`), FOREIGN KEY(`draftGuid`) REFERENCES `drafts`(`guid`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Same cascade rule as draft_device_images. Here parentDraftRefCode is NOT NULL,
                // so only drafts that already have a server code can own rows in this table.
                db.execSQL("CREATE TABLE IF NOT EXISTS `draft_server_images` (`draftGuid` TEXT NOT NULL, `parentDraftRefCode` TEXT NOT NULL, `imageGuid` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `url` TEXT NOT NULL, PRIMARY KEY(`draftGuid`), FOREIGN KEY(`draftGuid`) REFERENCES `drafts`(`guid`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            }
        },
        //region Migration 3->4
        object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Dates are nullable INTEGER columns and flags are INTEGER 0/1. The owner_ and
                // geotour_ prefixes group two sets of fields inside the row. The identifier
                // 'isHighlyFavorited' uses single quotes, which SQLite accepts as a column name in
                // this position.
                db.execSQL("""
            CREATE TABLE IF NOT EXISTS `lite_geocaches` (
                `refCode` TEXT NOT NULL,
                `name` TEXT NOT NULL,
                `difficulty` REAL NOT NULL, 
                `terrain` REAL NOT NULL, 
                `favoritePoints` INTEGER NOT NULL,
                `trackableCount` INTEGER NOT NULL, 
                `placedDate` INTEGER, 
                `eventStartDate` INTEGER, 
                `dateLastVisited` INTEGER, 
                `placedBy` TEXT, 
                `cacheType` INTEGER NOT NULL,
                `containerType` INTEGER NOT NULL, 
                `timeAdded` INTEGER NOT NULL, 
                `isLocked` INTEGER NOT NULL,
                `isArchived` INTEGER NOT NULL, 
                `isPremiumOnly` INTEGER NOT NULL, 
                `isAvailable` INTEGER NOT NULL,
                `isPublished` INTEGER NOT NULL, 
                'isHighlyFavorited' INTEGER NOT NULL,
                `latitude` REAL NOT NULL, 
                `longitude` REAL NOT NULL,
                `owner_referenceCode` TEXT NOT NULL, 
                `owner_username` TEXT NOT NULL,
                `geotour_referenceCode` TEXT, 
                `geotour_name` TEXT, PRIMARY KEY(`refCode`)
            )
            """)

                // Per-user state for a cache. Each row shares its key with a lite_geocaches row,
                // and deleting that geocache cascades to this row. Latitude and longitude are
                // nullable here, unlike the NOT NULL coordinates on lite_geocaches.
                db.execSQL(
                    """
             CREATE TABLE IF NOT EXISTS `geocache_user_data` (
                 `geocacheRefCode` TEXT NOT NULL, 
                 `foundDate` INTEGER, 
                 `dnfDate` INTEGER,
                 `willAttendDate` INTEGER, 
                 `favorited` INTEGER NOT NULL,
                 `isUnlocked` INTEGER NOT NULL, 
                 `latitude` REAL, 
                 `longitude` REAL, 
                 PRIMARY KEY(`geocacheRefCode`), 
                 FOREIGN KEY(`geocacheRefCode`) 
                 REFERENCES `lite_geocaches`(`refCode`) 
                 ON UPDATE NO ACTION ON DELETE CASCADE 
             )
             """
                )
                // The old table and all its rows are discarded. The table is then recreated below
                // with a new key and a foreign key.
                db.execSQL("DROP TABLE geocache_digital_treasures")
                // The composite key (geocacheRefCode, treasureId) allows several treasures per
                // cache but only one row per pair. For example, inserting ("GC1", campaign 5,
                // treasure 9) twice conflicts, while ("GC1", 5, 10) is accepted.
                db.execSQL("CREATE TABLE IF NOT EXISTS `geocache_digital_treasures` (`geocacheRefCode` TEXT NOT NULL, `campaignId` INTEGER NOT NULL, `treasureId` INTEGER NOT NULL, PRIMARY KEY(`geocacheRefCode`, `treasureId`), FOREIGN KEY(`geocacheRefCode`) REFERENCES `lite_geocaches`(`refCode`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // The adventures table is created here with no foreign keys, so its rows are
                // independent of the geocache tables.
                db.execSQL("CREATE TABLE IF NOT EXISTS `adventures` (`deeplink` TEXT NOT NULL, `id` TEXT NOT NULL, `isCompleted` INTEGER NOT NULL, `isOwned` INTEGER NOT NULL, `ratingsAverage` REAL NOT NULL, `ratingsTotalCount` INTEGER NOT NULL, `stagesTotalCount` INTEGER NOT NULL, `title` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, PRIMARY KEY(`id`))")
            }
        },
        //endregion
        //region Migration 5 -> 6
        /**
         * This migration encompasses the creation of the geocache logs table and the log
         * last updated table
         */
        object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Cached logs are keyed by logReferenceCode. The images column is a single NOT
                // NULL TEXT value rather than a child table. This exact column list is recreated
                // by later steps, and each recreation starts the table empty.
                db.execSQL(
                    """
            CREATE TABLE IF NOT EXISTS `geocache_logs` (
                `logCode` INTEGER NOT NULL,
                `cacheRefCode` TEXT NOT NULL,
                `logReferenceCode` TEXT NOT NULL,
                `isTextRot13` INTEGER NOT NULL,
                `imageCount` INTEGER NOT NULL,
                `logBody` TEXT NOT NULL,
                `logDateUtc` TEXT NOT NULL,
                `logTypeID` INTEGER NOT NULL,
                `updatedLat` REAL NOT NULL,
                `updatedLng` REAL NOT NULL,
                `images` TEXT NOT NULL,
                `avatarUrl` TEXT NOT NULL,
                `guid` TEXT NOT NULL,
                `id` INTEGER NOT NULL,
                'findCount' INTEGER NOT NULL,
                `referenceCode` TEXT NOT NULL,
                `username` TEXT NOT NULL,
                `usedFavoritePoint` INTEGER NOT NULL,
                 PRIMARY KEY(`logReferenceCode`)
            )
        """
                )
                // One timestamp row per cache code. It has no foreign key, so its rows are not
                // removed when logs or geocaches are deleted.
                db.execSQL(
                    """
            CREATE TABLE IF NOT EXISTS `geocache_log_last_updated` (
            `cacheRefCode` TEXT NOT NULL,
            `lastUpdated` INTEGER NOT NULL,
             PRIMARY KEY(`cacheRefCode`)
            )
            """
                )
            }

        },
        //endregion
        //region Migration 6 -> 7
        object : Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Milestones are keyed by rank, so two milestones with the same rank cannot
                // coexist. Unlike most columns, geocacheCode and geocacheTypeId are nullable.
                db.execSQL(
                    """
            CREATE TABLE IF NOT EXISTS `user_milestones` (
            `geocacheCode` TEXT,
            `geocacheFoundDateUtc` TEXT NOT NULL,
            `geocacheTypeId` INTEGER,
            `ianaTimezoneId` TEXT NOT NULL,
            `isArchived` INTEGER NOT NULL,
            `isAvailable` INTEGER NOT NULL,
            `logTypeId` INTEGER NOT NULL,
            `name` TEXT NOT NULL,
            `rank` INTEGER NOT NULL,
             PRIMARY KEY(`rank`)
        )
        """
                )
            }
        },
        //endregion

        //region Migration 9->10

        object : Migration(9, 10) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Any existing hide_adventures table and its rows are dropped first. Without this
                // drop, the CREATE IF NOT EXISTS on the next line would leave the old column list
                // in place.
                db.execSQL("DROP TABLE IF EXISTS hide_adventures")
                // The new shape carries firebaseDynamicLink, publishedDate and ordinal, all NOT
                // NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `hide_adventures`(`id` TEXT NOT NULL, `isComplete` INTEGER NOT NULL, `isOwned` INTEGER NOT NULL, `ratingsAverage` REAL NOT NULL, `ratingsTotalCount` INTEGER NOT NULL, `stagesTotalCount` INTEGER NOT NULL, `title` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `firebaseDynamicLink` TEXT NOT NULL, `publishedDate` TEXT NOT NULL, `ordinal` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            }
        },

        //endregion

        // region MIgration 10->11 Notification Tables

        /** This migration creates the queued notification table and the award tables
         * for each type of notification.
         * **/
        object : Migration(10, 11) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Parent table for queued notifications, keyed by insert time. Two notifications
                // queued with the same timeOfInsert value conflict on the primary key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `queued_notification_table` (`timeOfInsert` INTEGER NOT NULL, `enumeratedType` INTEGER NOT NULL, PRIMARY KEY(`timeOfInsert`))")
                // The three award tables are dropped before being recreated, so that each picks up
                // its foreign key to queued_notification_table even if an older version of the
                // table already existed.
                db.execSQL("DROP TABLE IF EXISTS signals_labyrinth_award_table")
                db.execSQL("DROP TABLE IF EXISTS digital_treasure_awards")
                db.execSQL("DROP TABLE IF EXISTS souvenir_award_table")
                // Each award row reuses its notification's timeOfInsert as its own key. For
                // example, deleting the queued row with timeOfInsert=1000 cascades to the award
                // row with timestamp=1000.
                db.execSQL(
                    """
        CREATE TABLE IF NOT EXISTS `signals_labyrinth_award_table` (
        `timestamp` INTEGER NOT NULL,
        `imageURL` TEXT NOT NULL, 
        `treasureID` INTEGER NOT NULL, 
        PRIMARY KEY(`timestamp`), 
        FOREIGN KEY(`timestamp`) 
        REFERENCES `queued_notification_table`(`timeOfInsert`) ON UPDATE NO ACTION ON DELETE CASCADE )
         """
                )
                // Follows the same one-to-one link to the queue as signals_labyrinth_award_table,
                // with campaign, treasure and rarity ids attached.
                db.execSQL("CREATE TABLE IF NOT EXISTS `digital_treasure_awards` (`timestamp` INTEGER NOT NULL, `campaignID` INTEGER NOT NULL, `treasureID` INTEGER NOT NULL, `rarityID` INTEGER NOT NULL, PRIMARY KEY(`timestamp`), FOREIGN KEY(`timestamp`) REFERENCES `queued_notification_table`(`timeOfInsert`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Follows the same one-to-one link to the queue, carrying the souvenir id and
                // image URL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `souvenir_award_table` (`timestamp` INTEGER NOT NULL, `souvenirID` INTEGER NOT NULL, `imageURL` TEXT NOT NULL, PRIMARY KEY(`timestamp`), FOREIGN KEY(`timestamp`) REFERENCES `queued_notification_table`(`timeOfInsert`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            }
        },
        //endregion
        //MIGRATION 11->12
        object : Migration(11, 12) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Every cached geocache row is discarded. Tables that reference lite_geocaches
                // through foreign keys keep their own definitions.
                db.execSQL("DROP TABLE IF EXISTS lite_geocaches")
                // Recreates lite_geocaches with the same column list as the 3→4 step, empty.
                db.execSQL("""
            CREATE TABLE IF NOT EXISTS `lite_geocaches` (
                `refCode` TEXT NOT NULL,
                `name` TEXT NOT NULL,
                `difficulty` REAL NOT NULL, 
                `terrain` REAL NOT NULL, 
                `favoritePoints` INTEGER NOT NULL,
                `trackableCount` INTEGER NOT NULL, 
                `placedDate` INTEGER, 
                `eventStartDate` INTEGER, 
                `dateLastVisited` INTEGER, 
                `placedBy` TEXT, 
                `cacheType` INTEGER NOT NULL,
                `containerType` INTEGER NOT NULL, 
                `timeAdded` INTEGER NOT NULL, 
                `isLocked` INTEGER NOT NULL,
                `isArchived` INTEGER NOT NULL, 
                `isPremiumOnly` INTEGER NOT NULL, 
                `isAvailable` INTEGER NOT NULL,
                `isPublished` INTEGER NOT NULL, 
                'isHighlyFavorited' INTEGER NOT NULL,
                `latitude` REAL NOT NULL, 
                `longitude` REAL NOT NULL,
                `owner_referenceCode` TEXT NOT NULL, 
                `owner_username` TEXT NOT NULL,
                `geotour_referenceCode` TEXT, 
                `geotour_name` TEXT, PRIMARY KEY(`refCode`)
            )
            """
                )
                // This assignment changes in-memory state, not the database. The migration
                // transaction cannot undo it, so it stays null even if a later statement in the
                // chain throws.
                CacheDownloader.selectedCache = null
            }

        },
        //END MIG 11-12

        //region Migration 13->14
        /**
         * Add a table for souvenir data
         */
        object : Migration(13, 14) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The leading newline and padding come from string concatenation. SQLite ignores
                // them, so the statement is the same as a single-line CREATE TABLE.
                db.execSQL(
                    "\n" +
                            "                CREATE TABLE IF NOT EXISTS `souvenirs` (\n" +
                            "                `id` INTEGER NOT NULL, \n" +
                            "                `discoveredUtc` TEXT, \n" +
                            "                `imagePath` TEXT, \n" +
                            "                `guid` TEXT NOT NULL, \n" +
                            "                `thumbPath` TEXT NOT NULL, \n" +
                            "                `title` TEXT NOT NULL, \n" +
                            "                PRIMARY KEY(`id`))"
                )
            }
        },
        //region Migration 14->15
        /** This migration drops the table if exists and creates it anew with the new schema*/
        object : Migration(14, 15) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Cached logs are thrown away, and the table is rebuilt below with the same column
                // list as the 5→6 step.
                db.execSQL("DROP TABLE IF EXISTS geocache_logs")
                db.execSQL(
                    """
            CREATE TABLE IF NOT EXISTS `geocache_logs` (
                `logCode` INTEGER NOT NULL,
                `cacheRefCode` TEXT NOT NULL,
                `logReferenceCode` TEXT NOT NULL,
                `isTextRot13` INTEGER NOT NULL,
                `imageCount` INTEGER NOT NULL,
                `logBody` TEXT NOT NULL,
                `logDateUtc` TEXT NOT NULL,
                `logTypeID` INTEGER NOT NULL,
                `updatedLat` REAL NOT NULL,
                `updatedLng` REAL NOT NULL,
                `images` TEXT NOT NULL,
                `avatarUrl` TEXT NOT NULL,
                `guid` TEXT NOT NULL,
                `id` INTEGER NOT NULL,
                'findCount' INTEGER NOT NULL,
                `referenceCode` TEXT NOT NULL,
                `username` TEXT NOT NULL,
                `usedFavoritePoint` INTEGER NOT NULL,
                 PRIMARY KEY(`logReferenceCode`)
            )
        """
                )
            }

        },
        //endregion
        //region Migration 15 -> 16
        object : Migration(15, 16) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // user_data is recreated empty with the same definition as the 3→4 step, so any
                // found, DNF and favorite state stored locally is discarded.
                db.execSQL("DROP TABLE IF EXISTS geocache_user_data")
                db.execSQL(
                    """
             CREATE TABLE IF NOT EXISTS `geocache_user_data` (
                 `geocacheRefCode` TEXT NOT NULL, 
                 `foundDate` INTEGER, 
                 `dnfDate` INTEGER,
                 `willAttendDate` INTEGER, 
                 `favorited` INTEGER NOT NULL,
                 `isUnlocked` INTEGER NOT NULL, 
                 `latitude` REAL, 
                 `longitude` REAL, 
                 PRIMARY KEY(`geocacheRefCode`), 
                 FOREIGN KEY(`geocacheRefCode`) 
                 REFERENCES `lite_geocaches`(`refCode`) 
                 ON UPDATE NO ACTION ON DELETE CASCADE 
             )
             """
                )
                // The rebuilt user_data is already empty, so this delete only affects geocache
                // rows. Any child rows that cascade on lite_geocaches, such as
                // geocache_digital_treasures, are also removed while foreign keys are enforced.
                db.execSQL("DELETE FROM lite_geocaches")
                CacheDownloader.selectedCache = null
            }

        },
        //endregion
        //START 16 -> 17
        object : Migration(16, 17) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Because id is declared AUTOINCREMENT, SQLite never reuses an id, even after the
                // rows with the highest ids are deleted. refCode and listRef may both be NULL.
                db.execSQL(
                    """CREATE TABLE IF NOT EXISTS `vectorMapPoint` (`refCode` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `listRef` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"""
                )

            }
        },
        //END 16 -> 17

        //START 17 -> 18
        object : Migration(17, 18) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // This repeats the geocache_logs rebuild, so upgrading through this step empties
                // the cached logs again.
                db.execSQL("DROP TABLE IF EXISTS geocache_logs")
                db.execSQL(
                    """
            CREATE TABLE IF NOT EXISTS `geocache_logs` (
                `logCode` INTEGER NOT NULL,
                `cacheRefCode` TEXT NOT NULL,
                `logReferenceCode` TEXT NOT NULL,
                `isTextRot13` INTEGER NOT NULL,
                `imageCount` INTEGER NOT NULL,
                `logBody` TEXT NOT NULL,
                `logDateUtc` TEXT NOT NULL,
                `logTypeID` INTEGER NOT NULL,
                `updatedLat` REAL NOT NULL,
                `updatedLng` REAL NOT NULL,
                `images` TEXT NOT NULL,
                `avatarUrl` TEXT NOT NULL,
                `guid` TEXT NOT NULL,
                `id` INTEGER NOT NULL,
                'findCount' INTEGER NOT NULL,
                `referenceCode` TEXT NOT NULL,
                `username` TEXT NOT NULL,
                `usedFavoritePoint` INTEGER NOT NULL,
                 PRIMARY KEY(`logReferenceCode`)
            )
        """
                )
            }
        }
        //END 17 -> 18
        ,
            //START 18 --> 19
            object : Migration(18, 19) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    // This is the same drop-and-recreate as the 17→18 step. A device upgrading
                    // from 17 to 19 empties geocache_logs twice.
                    db.execSQL("DROP TABLE IF EXISTS geocache_logs")
                    db.execSQL(
                        """
            CREATE TABLE IF NOT EXISTS `geocache_logs` (
                `logCode` INTEGER NOT NULL,
                `cacheRefCode` TEXT NOT NULL,
                `logReferenceCode` TEXT NOT NULL,
                `isTextRot13` INTEGER NOT NULL,
                `imageCount` INTEGER NOT NULL,
                `logBody` TEXT NOT NULL,
                `logDateUtc` TEXT NOT NULL,
                `logTypeID` INTEGER NOT NULL,
                `updatedLat` REAL NOT NULL,
                `updatedLng` REAL NOT NULL,
                `images` TEXT NOT NULL,
                `avatarUrl` TEXT NOT NULL,
                `guid` TEXT NOT NULL,
                `id` INTEGER NOT NULL,
                'findCount' INTEGER NOT NULL,
                `referenceCode` TEXT NOT NULL,
                `username` TEXT NOT NULL,
                `usedFavoritePoint` INTEGER NOT NULL,
                 PRIMARY KEY(`logReferenceCode`)
            )
        """
                    )
                }
            },
            //END MIG 18->19

            //START MIG 23 -->24

            object : Migration(23, 24) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    // This step only drops tables and creates none. Their rows are lost, and the
                    // entity definitions for the target version must not expect these tables, or
                    // Room's schema check fails.
                    db.execSQL("DROP TABLE IF EXISTS user_digital_treasure_filter_preferences")
                    db.execSQL("DROP TABLE IF EXISTS digital_treasure_campaigns")
                    db.execSQL("DROP TABLE IF EXISTS digital_treasure_campaign_levels")
                    db.execSQL("DROP TABLE IF EXISTS digital_treasure_campaign_sets")
                    db.execSQL("DROP TABLE IF EXISTS digital_treasures")
                    db.execSQL("DROP TABLE IF EXISTS marketing_campaigns")
                    db.execSQL("DROP TABLE IF EXISTS digital_treasure_meta_souvenirs")
                    db.execSQL("DROP TABLE geocache_digital_treasures")
                    db.execSQL("DROP TABLE IF EXISTS signals_labyrinth_award_table")
                    db.execSQL("DROP TABLE IF EXISTS trackables")
                }
            },

            //endregion
            //START MIG 24 -->25
            object : Migration(24, 25) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    // lite_geocaches is rebuilt once more and starts empty.
                    db.execSQL("DROP TABLE IF EXISTS lite_geocaches")
                    // Compared with the earlier definition, this adds a nullable eventEndDate
                    // column after eventStartDate. All other columns keep their earlier
                    // definitions.
                    db.execSQL("""
            CREATE TABLE IF NOT EXISTS `lite_geocaches` (
                `refCode` TEXT NOT NULL,
                `name` TEXT NOT NULL,
                `difficulty` REAL NOT NULL, 
                `terrain` REAL NOT NULL, 
                `favoritePoints` INTEGER NOT NULL,
                `trackableCount` INTEGER NOT NULL, 
                `placedDate` INTEGER, 
                `eventStartDate` INTEGER, 
                `eventEndDate` INTEGER, 
                `dateLastVisited` INTEGER, 
                `placedBy` TEXT, 
                `cacheType` INTEGER NOT NULL,
                `containerType` INTEGER NOT NULL, 
                `timeAdded` INTEGER NOT NULL, 
                `isLocked` INTEGER NOT NULL,
                `isArchived` INTEGER NOT NULL, 
                `isPremiumOnly` INTEGER NOT NULL, 
                `isAvailable` INTEGER NOT NULL,
                `isPublished` INTEGER NOT NULL, 
                'isHighlyFavorited' INTEGER NOT NULL,
                `latitude` REAL NOT NULL, 
                `longitude` REAL NOT NULL,
                `owner_referenceCode` TEXT NOT NULL, 
                `owner_username` TEXT NOT NULL,
                `geotour_referenceCode` TEXT, 
                `geotour_name` TEXT, PRIMARY KEY(`refCode`)
            )
            """
                    )
                    // This resets the same in-memory selection as the 11→12 and 15→16 steps, again
                    // outside the database transaction.
                    CacheDownloader.selectedCache = null
                }
            },
            //END MIG 24 -->25

            //START MIG 25 -->26
            object : Migration(25, 26) {

                override fun migrate(db: SupportSQLiteDatabase) {
                    // Dropping the table first lets the CREATE below apply the new column list
                    // even when an older profile_carousel_items table exists.
                    db.execSQL("DROP TABLE IF EXISTS `profile_carousel_items`")
                    // The embedded "\n" and padding are whitespace that SQLite ignores.
                    // openLinkExternally, imageUrl, relativeUrl and digitalTreasuresCampaignId are
                    // nullable, and campaignId is the key.
                    db.execSQL(
                        "CREATE TABLE IF NOT EXISTS `profile_carousel_items` " +
                                "(`campaignId` INTEGER NOT NULL, " +
                                "`campaignType` INTEGER NOT NULL, \n" +
                                "                `linkVisibleEndDateUtc` TEXT NOT NULL, " +
                                "`linkVisibleStartDateUtc` TEXT NOT NULL, " +
                                "`subtitleVisibleEndDateUtc` TEXT, \n" +
                                "                `openLinkExternally` INTEGER, " +
                                "`ordinal` INTEGER NOT NULL, " +
                                "`pageTitle` TEXT NOT NULL, " +
                                "`imageUrl` TEXT, " +
                                "`relativeUrl`\n" +
                                "                 TEXT, " +
                                "`digitalTreasuresCampaignId` INTEGER, " +
                                "PRIMARY KEY(`campaignId`))"
                    )
                }
            }
            //END MIG 25->26
    )

    // endregion

    abstract class AppDatabase : RoomDatabase() {
        // Empty auto-migration spec
        class NoOpCallback : AutoMigrationSpec
    }

    /**
     * Returns the shared array, whose vararg-compatible type suits passing it with the spread
     * operator to RoomDatabase.Builder.addMigrations. Room only follows the version steps present
     * in this array. An upgrade with no path throws, unless a destructive fallback is configured
     * on the builder.
     */
    fun getMigrations(): Array<Migration> {
        return MIGRATIONS
    }
}
