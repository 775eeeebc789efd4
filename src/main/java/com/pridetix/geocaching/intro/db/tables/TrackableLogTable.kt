/*
 * Stores trackable logs and reads them back joined with ProfileSummary, so each log carries its
 * author's profile. insertLog writes one log, replacing any row with the same Code.
 * queryByReferenceCode returns every log of one trackable. ReferenceCode points at a Trackable
 * row, and the cascade removes a trackable's logs along with it when SQLite foreign key
 * enforcement is on.
 */
package com.pridetix.geocaching.intro.db.tables

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.pridetix.geocaching.intro.types.TrackableLog
import com.squareup.sqlbrite.BriteDatabase

import java.util.ArrayList

object TrackableLogTable : CursorHelper() {


    @JvmStatic
    fun createTable(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS TrackableLog(Code TEXT PRIMARY KEY,"
                + "ReferenceCode TEXT,Date INTEGER,Text TEXT,ImageCount INTEGER,"
                + "IsEncoded BOOLEAN,Latitude REAL,Longitude REAL,IsArchived BOOLEAN,"
                + "CacheCode TEXT,CacheName TEXT,LogTypeId INTEGER,LoggedByGuid TEXT,"
                + "FOREIGN KEY(ReferenceCode) REFERENCES Trackable(ReferenceCode) ON DELETE CASCADE"
                + ")")
    }

    /**
     * This is an inner join on LoggedByGuid = PublicGuid. A log whose author has no ProfileSummary
     * row is left out of the results.
     */
    private val joinQuery: String =
            String.format("SELECT * FROM %1\$s JOIN %2\$s ON %3\$s = %4\$s WHERE %1\$s.ReferenceCode = ?",
                    "TrackableLog", "ProfileSummary", "LoggedByGuid", "PublicGuid")

    private fun fromCursor(cursor: Cursor): TrackableLog {
        val typeId = getInt(cursor, "LogTypeId")
        val name = getString(cursor, "CacheCode")
        val cacheName = getString(cursor, "CacheName")
        val geocache = TrackableLog.Geocache(name, cacheName)
        // The joined row also holds the ProfileSummary columns, so the author is built from the
        // same cursor position.
        val summary = ProfileSummaryTable.fromCursor(cursor)

        return TrackableLog(typeId, geocache, summary).apply {
            code = getString(cursor, "Code")
            referenceCode = getString(cursor, "ReferenceCode")
            date = getDate(cursor, "Date")
            text = getString(cursor, "Text")
            imageCount = getInt(cursor, "ImageCount")
            isEncoded = getBoolean(cursor, "IsEncoded")
            latitude = getDouble(cursor, "Latitude")
            longitude = getDouble(cursor, "Longitude")
            isArchived = getBoolean(cursor, "IsArchived")
        }
    }

    @JvmStatic
    fun dropTable(db: SQLiteDatabase) =
            db.execSQL("DROP TABLE IF EXISTS TrackableLog")

    @JvmStatic
    fun queryByReferenceCode(
            db: SQLiteDatabase, referenceCode: String): List<TrackableLog> {
        val logs = ArrayList<TrackableLog>()
        db.rawQuery(joinQuery, arrayOf(referenceCode)).let {
            // On an empty result, moveToFirst fails and isAfterLast is already true. The loop is
            // then skipped and an empty list is returned.
            it.moveToFirst()
            while (!it.isAfterLast) {
                val log = fromCursor(it)
                logs.add(log)
                it.moveToNext()
            }
            it.close()
        }

        return logs
    }

    @JvmStatic
    fun insertLog(db: BriteDatabase, log: TrackableLog) {
        db.insert("TrackableLog", log.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * The capacity of 13 matches the most keys put below.
     */
    private fun TrackableLog.toContentValues() = ContentValues(13).apply {
        put("Code", code)
        put("ReferenceCode", referenceCode)
        put("Date", dateToString(date))
        put("Text", text)
        put("ImageCount", imageCount)
        put("IsEncoded", isEncoded)
        put("Latitude", latitude)
        put("Longitude", longitude)
        put("IsArchived", isArchived)

        // Without a geocache, the two cache columns are not put. Because an insert gets no value
        // for them, they are stored as NULL.
        geocache?.let {
            put("CacheCode", it.gcCode)
            put("CacheName", it.name)
        }
        put("LogTypeId", logType.id)
        put("LoggedByGuid", loggedBy.publicGuid)
    }
}
