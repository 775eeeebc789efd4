/*
 * Creates the tables Room needs when upgrading the database from schema version 2 to 3: a `drafts`
 * table, two image tables tied to it, and several pending-create, pending-update, pending-delete
 * and pending-post tables. Each image table uses `draftGuid` as its primary key, so it holds at
 * most one row per draft. The pending tables have no foreign keys, so their rows remain when a
 * draft row is deleted.
 */
package com.pridetix.geocaching.intro.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object DraftMigrations {
    
    /**
     * Room runs this only when it opens a database at version 2 and the target version is 3.
     */
    val MIGRATION_2_3 = object : Migration(2, 3) {
        // Every statement uses IF NOT EXISTS, so a table that already exists is skipped instead of
        // failing the upgrade. Room then checks the resulting tables against its entity
        // definitions, so column names, types, nullability and keys here must match those entities
        // exactly. When SQLite foreign key enforcement is on, deleting a `drafts` row also deletes
        // its rows in `draft_device_images` and `draft_server_images`.
        override fun migrate(db: SupportSQLiteDatabase) {
            // Create drafts table
            db.execSQL("CREATE TABLE IF NOT EXISTS `drafts` (`guid` TEXT NOT NULL, `refCode` TEXT, `geoRefCode` TEXT NOT NULL, `imageCount` INTEGER NOT NULL, `logType` INTEGER NOT NULL, `note` TEXT NOT NULL, `dateLoggedUtc` TEXT NOT NULL, `useFavoritePoint` INTEGER NOT NULL, PRIMARY KEY(`guid`))")
            
            // Create unique indices for drafts table
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_drafts_guid` ON `drafts` (`guid`)")
            // `refCode` is nullable, and SQLite lets a unique index hold many NULLs. Many drafts
            // without a refCode can therefore coexist, while each non-null refCode can appear only
            // once.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_drafts_refCode` ON `drafts` (`refCode`)")
            
            // Create drafts_pending_create table
            db.execSQL("CREATE TABLE IF NOT EXISTS `drafts_pending_create` (`geoRefCode` TEXT NOT NULL, `guid` TEXT NOT NULL, `logType` INTEGER NOT NULL, `note` TEXT NOT NULL, `dateLoggedUtc` TEXT NOT NULL, `useFavoritePoint` INTEGER NOT NULL, PRIMARY KEY(`guid`))")
            
            // Create drafts_pending_delete table
            db.execSQL("CREATE TABLE IF NOT EXISTS `drafts_pending_delete` (`draftRefCode` TEXT NOT NULL, PRIMARY KEY(`draftRefCode`))")

            // Create drafts_pending_update table
            db.execSQL("CREATE TABLE IF NOT EXISTS `drafts_pending_update` (`refCode` TEXT NOT NULL, `logType` INTEGER NOT NULL, `note` TEXT NOT NULL, `dateLoggedUtc` TEXT NOT NULL, `useFavoritePoint` INTEGER NOT NULL, PRIMARY KEY(`refCode`))")

            // Create logs_pending_post table
            db.execSQL("CREATE TABLE IF NOT EXISTS `logs_pending_post` (`guid` TEXT NOT NULL, `geocacheRefCode` TEXT NOT NULL, `hasImage` INTEGER NOT NULL, `note` TEXT NOT NULL, `dateLoggedUtc` TEXT NOT NULL, `logType` INTEGER NOT NULL, `favorited` INTEGER NOT NULL, `associatedDraftRefCodeForImagePatching` TEXT, PRIMARY KEY(`guid`))")
            
            // Create log_images_pending_post table
            db.execSQL("CREATE TABLE IF NOT EXISTS `log_images_pending_post` (`logGuid` TEXT NOT NULL, `logRefCode` TEXT, `imageGuid` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `url` TEXT NOT NULL, PRIMARY KEY(`logGuid`))")
            
            // Create draft_images_pending_delete table
            db.execSQL("CREATE TABLE IF NOT EXISTS `draft_images_pending_delete` (`draftRefCode` TEXT NOT NULL, `imageGuid` TEXT NOT NULL, PRIMARY KEY(`imageGuid`))")
            
            // Create draft_images_pending_create table
            db.execSQL("CREATE TABLE IF NOT EXISTS `draft_images_pending_create` (`draftGuid` TEXT NOT NULL, `draftRefCode` TEXT, `imageGuid` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `url` TEXT NOT NULL, PRIMARY KEY(`draftGuid`))")
            
            // Create draft_device_images table with foreign key to drafts table
            db.execSQL("CREATE TABLE IF NOT EXISTS `draft_device_images` (`draftGuid` TEXT NOT NULL, `imageGuid` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `url` TEXT NOT NULL, PRIMARY KEY(`draftGuid`), FOREIGN KEY(`draftGuid`) REFERENCES `drafts`(`guid`) ON UPDATE NO ACTION ON DELETE CASCADE )")

            // Create draft_server_images table with foreign key to drafts table
            db.execSQL("CREATE TABLE IF NOT EXISTS `draft_server_images` (`draftGuid` TEXT NOT NULL, `parentDraftRefCode` TEXT NOT NULL, `imageGuid` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `url` TEXT NOT NULL, PRIMARY KEY(`draftGuid`), FOREIGN KEY(`draftGuid`) REFERENCES `drafts`(`guid`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        }
    }
}
