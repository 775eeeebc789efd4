/*
 * Persists Trackable objects and exposes them as SqlBrite Observables, which re-run their query
 * after writes to the Trackable table made through the same BriteDatabase. toContentValues
 * flattens the nested location, geocache, type, owner and holder into columns. saveTrackable
 * upserts by ReferenceCode. fromCursor rebuilds the object, and owner and holder are stored only
 * as ProfileSummary guids. Those profiles are looked up only by the single-trackable observers
 * built on observeByColumn; the list observers skip them.
 */
package com.pridetix.geocaching.intro.db.tables

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.pridetix.geocaching.intro.types.Trackable
import com.squareup.sqlbrite.BriteDatabase
import com.squareup.sqlbrite.SqlBrite

import rx.Observable

object TrackableTable : CursorHelper() {

    /**
     * Deletes the Trackables in the database that have the provided cache code as
     * the currentCacheCode.
     *
     * @param db         the BriteDatabase wrapper to the SQLite database
     * @param cacheCode the currentCacheCode to match
     * @return the number of trackables deleted
     */
    @JvmStatic
    fun countByCacheCode(db: BriteDatabase, cacheCode: String?) =
            db.delete("Trackable", "CurrentCacheCode = ?", cacheCode)

    /**
     * Null nested parts are handled three ways, and this matters on update. A null
     * locationReleased writes empty strings. A null holder or currentGeocache writes explicit
     * NULLs, which clear the stored values. A null owner or trackableType omits its columns, so an
     * update keeps what was stored while an insert leaves them NULL.
     */
    private fun Trackable.toContentValues() = ContentValues().apply {
        put("Name", name)
        put("ReferenceCode", referenceCode)
        put("IconUrl", iconUrl)
        put("DistanceTraveledKm", distanceTraveledInKilometers)
        put("CurrentGoal", currentGoal)
        put("Description", description)
        put("DateReleased", dateToString(dateReleased))
        put("AllowedToBeCollected", allowedToBeCollected)
        put("InHolderCollection", inHolderCollection)
        put("IsMissing", isMissing)
        put("IsActive", isActive)
        put("IsLocked", isLocked)
        put("JourneyStepsCount", journeyStepsCount)
        put("OwnerImagesCount", ownerImagesCount)
        put("ActivityImagesCount", activityImagesCount)
        put("ActivityCount", activityCount)
        put("SecretCode", secretCode)
        put("SecretCodeHash", secretCodeHash)

        put("State", if (locationReleased != null) locationReleased!!.state else "")
        put("IsoStateCode", if (locationReleased != null) locationReleased!!.isoStateCode else "")
        put("Country", if (locationReleased != null) locationReleased!!.country else "")
        put("IsoCountryCode", if (locationReleased != null) locationReleased!!.isoCountryCode else "")
        // Set to the current time on every save. The trackable's own lastModified is not written.
        put("LastModified", System.currentTimeMillis())

        put("DefaultImage", defaultImage)
        put("PromoDescription", promotionText)

        owner?.let { put("OwnerGuid", it.publicGuid) }
        holder?.let {
            put("HolderGuid", it.publicGuid)
        } ?: putNull("HolderGuid")

        currentGeocache?.let {
            put("CurrentCacheCode", it.gcCode)
            put("CurrentCacheName", it.name)
        } ?: let {
            putNull("CurrentCacheCode")
            putNull("CurrentCacheName")
        }

        trackableType?.let {
            put("TrackableTypeId", it.id)
            put("TrackableTypeName", it.name)
        }
    }

    /**
     * This method will insert a Trackable if the reference code does not already exist in the database.
     * If it does exist, it is updated.
     *
     * @param writableDb the writable database
     * @param trackable    the Trackable to save/update
     */
    @JvmStatic
    fun saveTrackable(writableDb: BriteDatabase, trackable: Trackable) {
        // Holds the count of rows updated. Because the update runs first, an existing row stays in
        // place, and insert runs only when no row has this ReferenceCode.
        val rowId = updateTrackable(writableDb, trackable)

        if (rowId == 0) {
            insertTrackable(writableDb, trackable)
        }
    }

    /**
     * Updates the stored row that has the trackable's reference code.
     *
     * @param database the writable database
     * @param trackable  Trackable to save/update
     * @return number of rows affected
     */
    private fun updateTrackable(database: BriteDatabase, trackable: Trackable): Int {
        val contentValues = trackable.toContentValues().apply {
            // ReferenceCode is the WHERE key, so it is removed from the values being set.
            remove("ReferenceCode")
        }
        return database.update(
                "Trackable", contentValues, "ReferenceCode=?", trackable.referenceCode)
    }


    @JvmStatic
    fun createTable(db: SQLiteDatabase) {
        // OwnerGuid and HolderGuid refer to ProfileSummary rows. When SQLite foreign key
        // enforcement is on, deleting a profile sets them to NULL and keeps the trackable.
        db.execSQL("CREATE TABLE IF NOT EXISTS Trackable(Name TEXT,"
                + "ReferenceCode TEXT PRIMARY KEY,IconUrl TEXT,DistanceTraveledKm REAL,"
                + "CurrentGoal TEXT,Description TEXT,DateReleased INTEGER,"
                + "AllowedToBeCollected BOOLEAN,InHolderCollection BOOLEAN,IsMissing BOOLEAN,"
                + "IsActive BOOLEAN,IsLocked BOOLEAN,JourneyStepsCount INTEGER,"
                + "OwnerImagesCount INTEGER,ActivityImagesCount INTEGER,ActivityCount INTEGER,"
                + "State TEXT,IsoStateCode TEXT,Country TEXT,IsoCountryCode TEXT,OwnerGuid TEXT,"
                + "HolderGuid TEXT,CurrentCacheCode TEXT,CurrentCacheName TEXT,"
                + "TrackableTypeId TEXT,TrackableTypeName TEXT,SecretCode TEXT,SecretCodeHash TEXT,"
                + "LastModified INTEGER,DefaultImage TEXT,PromoDescription TEXT, "
                + "FOREIGN KEY(OwnerGuid) REFERENCES ProfileSummary(PublicGuid) ON DELETE SET NULL,"
                + " FOREIGN KEY(HolderGuid) REFERENCES ProfileSummary(PublicGuid) ON DELETE SET NULL"
                + ")")
    }

    private fun fromCursor(cursor: Cursor, database: BriteDatabase, loadProfiles: Boolean): Trackable {
        val trackable = Trackable()

        trackable.name = getString(cursor, "Name")
        trackable.referenceCode = getString(cursor, "ReferenceCode")
        trackable.iconUrl = getString(cursor, "IconUrl")
        trackable.distanceTraveledInKilometers = getDouble(cursor,
                "DistanceTraveledKm")
        trackable.currentGoal = getString(cursor, "CurrentGoal")
        trackable.description = getString(cursor, "Description")
        trackable.dateReleased = getDate(cursor, "DateReleased")
        trackable.allowedToBeCollected = getBoolean(cursor,
                "AllowedToBeCollected")
        trackable.inHolderCollection = getBoolean(cursor,
                "InHolderCollection")
        trackable.isMissing = getBoolean(cursor, "IsMissing")
        trackable.isActive = getBoolean(cursor, "IsActive")
        trackable.isLocked = getBoolean(cursor, "IsLocked")
        trackable.journeyStepsCount = getInt(cursor, "JourneyStepsCount")
        trackable.ownerImagesCount = getInt(cursor, "OwnerImagesCount")
        trackable.activityImagesCount = getInt(cursor, "ActivityImagesCount")
        trackable.activityCount = getInt(cursor, "ActivityCount")
        trackable.secretCode = getString(cursor, "SecretCode")
        trackable.secretCodeHash = getString(cursor, "SecretCodeHash")
        trackable.lastModified = getLong(cursor, "LastModified")
        trackable.defaultImage = getString(cursor, "DefaultImage")
        trackable.promotionText = getString(cursor, "PromoDescription")

        // The location, current geocache and type objects are always constructed, even when their
        // columns are empty or NULL. Callers therefore get these objects with possibly empty
        // fields.
        trackable.locationReleased = Trackable.LocationReleased(getString(cursor, "State"),
                getString(cursor, "IsoStateCode"),
                getString(cursor, "Country"), getString(cursor, "IsoCountryCode"))

        trackable.currentGeocache = Trackable.CurrentGeocache(
                getString(cursor, "CurrentCacheCode"), getString(cursor, "CurrentCacheName"))

        trackable.trackableType = Trackable.TrackableType(getInt(cursor, "TrackableTypeId"),
                getString(cursor, "TrackableTypeName"))

        // The guids are read in every case. When loadProfiles is false, owner and holder stay as
        // the Trackable constructor left them.
        val ownerGuid = getString(cursor, "OwnerGuid")
        val holderGuid = getString(cursor, "HolderGuid")

        if (loadProfiles) {
            // Both lookups run in one transaction, and markSuccessful is reached only if neither
            // throws. end() in finally always closes the transaction. A guid with no
            // ProfileSummary row sets owner or holder to null.
            database.newTransaction().apply {
                try {
                    ownerGuid?.let { trackable.owner = ProfileSummaryTable.queryByPublicGuid(database, it) }
                    holderGuid?.let { trackable.holder = ProfileSummaryTable.queryByPublicGuid(database, it) }
                    markSuccessful()
                } finally { end() }
            }
        }

        return trackable
    }

    @JvmStatic
    fun dropTable(db: SQLiteDatabase) = db.execSQL("DROP TABLE IF EXISTS Trackable")

    /**
     * Observes all trackables with the provided cache code.  Make sure your
     * SQLiteDatabase instance reference is wrapped with SqlBrite.  See {@link BriteDatabase}
     *
     * @param db   The BriteDatabase wrapper of the readable database
     * @param cacheCode the current cache code of the desired trackables
     * @return An Observable of the list of trackables with the provided cache code
     */
    @JvmStatic
    fun observeByCacheCode(
            db: BriteDatabase, cacheCode: String?): Observable<List<Trackable>> {
        // Every row is mapped with loadProfiles false, so owner and holder are never looked up for
        // these lists. A new list is emitted after each write to Trackable through this
        // BriteDatabase.
        return db.createQuery("Trackable", "SELECT * FROM Trackable WHERE CurrentCacheCode=?",
                cacheCode)
                .mapToList { mapCacheRow(db, it) }
    }

    /**
     * mapCacheRow and mapHolderRow do the same thing: each maps one row without loading profiles.
     */
    private fun mapCacheRow(database: BriteDatabase, cursor: Cursor) =
            fromCursor(cursor, database, false)

    @JvmStatic
    fun observeByHolder(
            db: BriteDatabase, holderGuid: String?): Observable<List<Trackable>> {
        // InHolderCollection is stored as 0 or 1, so a row with a matching HolderGuid but
        // InHolderCollection 1 is excluded.
        return db.createQuery("Trackable",
                "SELECT * FROM Trackable WHERE HolderGuid=? AND InHolderCollection==0",
                holderGuid)
                .mapToList { mapHolderRow(db, it) }
    }

    private fun mapHolderRow(database: BriteDatabase, cursor: Cursor) =
            fromCursor(cursor, database, false)

    private fun observeByColumn(database: BriteDatabase, input: String?,
                                columnName: String): Observable<Trackable> {
        // Each emission reads only the first matching row and closes the cursor. When nothing
        // matches, null is emitted instead of skipping the update. Loading profiles here runs both
        // ProfileSummary lookups on every emission.
        val mapper = { e: SqlBrite.Query ->
            val cursor = e.run()!!
            val trackable = if (cursor.moveToFirst()) fromCursor(cursor, database, loadProfiles = true) else null
            cursor.close()
            trackable
        }

        // columnName is concatenated into the SQL, while the value is bound as an argument. The
        // callers below pass only the constant names ReferenceCode and SecretCode.
        return database.createQuery("Trackable",
                "SELECT * FROM Trackable WHERE " + columnName + "=?", input)
                .map(mapper)
    }

    @JvmStatic
    fun observeByReferenceCode(db: BriteDatabase,
                               referenceCode: String): Observable<Trackable> {
        return observeByColumn(db, referenceCode, "ReferenceCode")
    }

    @JvmStatic
    fun observeBySecretCode(db: BriteDatabase, secretCode: String) =
            observeByColumn(db, secretCode, "SecretCode")

    private fun insertTrackable(database: BriteDatabase, trackable: Trackable) {
        // saveTrackable calls this only after its update matched no row with this ReferenceCode.
        database.insert("Trackable", trackable.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE)
    }
}
