/*
 * Drops exactly the eight listed tables. TABLE_COUNT matches that list, and IF EXISTS lets dropAll
 * run even when some of these tables are absent.
 */
package com.pridetix.geocaching.intro.db.tables

import android.database.sqlite.SQLiteDatabase

object TableRegistry {
    private val TABLE_NAMES = arrayOf("Photo", "GeocacheToPhoto", "GeocacheLogToPhoto",
            "TrackableToPhoto", "UserProfile", "PendingTrackableLog",
            "PendingLog", "GeocacheLogTable")
    const val TABLE_COUNT = 8

    @JvmStatic
    fun dropAll(db: SQLiteDatabase) {
        TABLE_NAMES.forEach { db.execSQL("DROP TABLE IF EXISTS $it") }
    }
}
