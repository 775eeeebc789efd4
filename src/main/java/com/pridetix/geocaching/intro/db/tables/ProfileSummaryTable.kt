/*
 * Maps the ProfileSummary table to ProfileSummary objects. Writes go through toContentValues,
 * whose five columns must match the ones createTable defines and fromCursor reads. saveSummary
 * first tries an update and inserts only when no row has the summary's PublicGuid. fromCursor
 * reads by column name without moving the cursor, so it also works on joined cursors from other
 * tables.
 */
package com.pridetix.geocaching.intro.db.tables

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.pridetix.geocaching.intro.types.ProfileSummary
import com.squareup.sqlbrite.BriteDatabase

object ProfileSummaryTable : CursorHelper() {
    @JvmStatic
    fun createTable(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS ProfileSummary("
                + "ProfileCode TEXT,PublicGuid TEXT PRIMARY KEY,AvatarUrl TEXT,UserName "
                + "TEXT,MembershipTypeId INTEGER)")
    }

    @JvmStatic
    fun queryByPublicGuid(db: BriteDatabase, publicGuid: String?): ProfileSummary? {
        // without a guid there is nothing to look up
        if (publicGuid == null) return null

        // PublicGuid is the primary key, so at most one row can match.
        val query = "SELECT * FROM ProfileSummary WHERE PublicGuid=?"
        val cursor = db.query(query, publicGuid)
        if (!cursor.moveToFirst()) {
            cursor.close()
            return null
        }
        // The cursor is closed only after fromCursor has copied the row into the returned object.
        return fromCursor(cursor).apply { cursor.close() }
    }

    @JvmStatic
    fun fromCursor(c: Cursor) = ProfileSummary(
            getString(c, "ProfileCode"),
            getString(c, "PublicGuid"),
            getString(c, "AvatarUrl"),
            getString(c, "UserName"),
            getInt(c, "MembershipTypeId"))

    private fun insertValues(database: BriteDatabase, summary: ProfileSummary, conflictAlgorithm: Int) {
        database.insert("ProfileSummary", summary.toContentValues(), conflictAlgorithm)
    }

    @JvmStatic
    fun saveSummary(briteDatabase: BriteDatabase, profileSummary: ProfileSummary) {
        // update returns the number of rows changed. A result of 0 means this guid is not stored
        // yet, so an existing row is updated in place and a new guid gets inserted.
        if (updateSummary(briteDatabase, profileSummary) == 0) {
            insertValues(briteDatabase, profileSummary, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    private fun updateSummary(database: BriteDatabase, summary: ProfileSummary): Int {
        return database.update(
                "ProfileSummary", summary.toContentValues().apply {
            // The guid is the WHERE key, so it is left out of the values being set.
            remove("PublicGuid")
        }, "PublicGuid=?", summary.publicGuid)
    }

    fun ProfileSummary.toContentValues() = ContentValues(5).apply {
        put("ProfileCode", code)
        put("PublicGuid", publicGuid)
        put("AvatarUrl", avatarUrl)
        put("UserName", userName)
        put("MembershipTypeId", membershipTypeId)
    }
}
