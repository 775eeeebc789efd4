/*
 * Stores and reads geocache rows in a SQLite table named Geocache, using both raw SQLiteDatabase
 * handles and SQLBrite BriteDatabase wrappers. Server list items and full geocaches are mapped to
 * ContentValues and go through an upsert that keeps a user's corrected coordinates while that
 * correction still needs syncing. LegacyGeocache objects are saved by update-then-insert, together
 * with their waypoint and photo rows. Reads build LegacyGeocache objects from cursor rows, and
 * full reads also pull in waypoints, images and logs. The NeedCorrectedSync column is shared
 * state: the coordinate setters raise it, getPendingCorrections reads it and clearCorrectedSync
 * lowers it.
 */
package com.pridetix.geocaching.intro.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;

import com.welviro.api.type.Geocache;
import com.welviro.api.type.GeocacheListItem;
import com.welviro.commons.log.GeocacheLogType;
import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.database.GeoDatabase;
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogEntity;
import com.pridetix.geocaching.intro.geocache.model.Attribute;
import com.pridetix.geocaching.intro.network.api.geocaches.AttributedState;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.pridetix.geocaching.intro.types.Waypoint;
import com.pridetix.geocaching.intro.util.Util;
import com.squareup.sqlbrite.BriteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.drafts.DraftsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.rx2.RxSingleKt;

/**
 * Stateless static helpers that rely on the column getters inherited from CursorHelper (getString,
 * getInt, getDate and the rest), which look up values by column name.
 */
public class GeocacheTable extends CursorHelper {

    /**
     * Updates by primary key, so an unknown code matches no row and nothing is written.
     */
    public static void markFavorited(SQLiteDatabase db, String cacheCode) {
        ContentValues cv = new ContentValues();
        cv.put("HasbeenFavoritedByUser", true);
        db.update("Geocache", cv, "Code=?", new String[]{cacheCode});
    }

    /**
     * Lowers only the sync flag and leaves the corrected coordinates in place, so the row drops
     * out of getPendingCorrections but keeps showing the corrected location.
     */
    public static void clearCorrectedSync(BriteDatabase db, String cacheCode) {
        ContentValues cv = new ContentValues(1);
        cv.put("NeedCorrectedSync", false);
        db.update("Geocache", cv, "Code = ?", cacheCode);
    }

    /**
     * For each distinct geocache code, the first waypoint's position is stored as that cache's
     * corrected coordinates and marked for sync, and then each cache is read back. For example,
     * waypoints for A, A and B write corrections from the first A waypoint and from B, and return
     * up to two caches. Codes with no row are skipped.
     */
    public static List<LegacyGeocache> loadGeocachesForWaypoints(SQLiteDatabase db, List<Waypoint> waypoints) {
        Set<String> codes = new HashSet<>();
        for (Waypoint wp : waypoints) {
            // Later waypoints for a code already seen are ignored, so each cache's correction
            // comes only from the first waypoint listed for it.
            if (codes.contains(wp.geocacheCode)) continue;
            codes.add(wp.geocacheCode);
            saveCorrectedCoordinates(db, wp.geocacheCode, wp.getLatitude(), wp.getLongitude());
        }
        // The results follow HashSet iteration order, not the order of the waypoints.
        List<LegacyGeocache> results = new ArrayList<>(codes.size());
        for (String code : codes) {
            LegacyGeocache lg = getGeocache(db, code);
            if (lg == null) continue;
            results.add(lg);
        }
        return results;
    }

    public static void markUnfavorited(SQLiteDatabase db, String cacheCode) {
        ContentValues cv = new ContentValues();
        cv.put("HasbeenFavoritedByUser", false);
        db.update("Geocache", cv, "Code=?", new String[]{cacheCode});
    }

    /**
     * Wraps the single update in its own transaction on the raw handle, so it commits on its own.
     * This happens before getGeocache reads the same row back.
     */
    private static void saveCorrectedCoordinates(SQLiteDatabase db, String code, Double latitude, Double longitude) {
        ContentValues cv = new ContentValues();
        cv.put("CorrectedLatitude", latitude);
        cv.put("CorrectedLongitude", longitude);
        cv.put("NeedCorrectedSync", true);
        db.beginTransaction();
        try {
            db.update("Geocache", cv, "Code=?", new String[]{code});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Like saveCorrectedLocation, but through a SQLBrite transaction, so queries observing
     * Geocache are notified once the transaction closes. Raising NeedCorrectedSync also shields
     * these coordinates from server upserts.
     */
    public static void setCorrectedLocation(BriteDatabase db, String cacheCode, LatLng coords) {
        ContentValues cv = new ContentValues();
        cv.put("CorrectedLatitude", coords.latitude);
        cv.put("CorrectedLongitude", coords.longitude);
        cv.put("NeedCorrectedSync", true);
        try (BriteDatabase.Transaction t = db.newTransaction()) {
            db.update("Geocache", cv, "Code=?", cacheCode);
            t.markSuccessful();
        }
    }

    /**
     * Sets LastModified to now on every cache code that has a draft, so deleteStaleGeocaches,
     * which passes the same now, does not remove caches that drafts still refer to. It blocks on
     * the first emission of the draft codes stream.
     */
    private static void touchLastModified(BriteDatabase db, SQLiteDatabase rawDb, long now) {
        List<String> draftCodes = GeoDatabase.Companion.getInstance().getDraftDao().getAllCodes().blockingFirst();
        Objects.toString(draftCodes);
        rawDb.beginTransaction();
        try {
            for (String draftCode : draftCodes) {
                ContentValues cv = new ContentValues();
                cv.put("LastModified", now);
                db.update("Geocache", cv, "Code=?", new String[]{draftCode});
            }
            rawDb.setTransactionSuccessful();
        } finally {
            rawDb.endTransaction();
        }
    }

    /**
     * Chooses the date column from the log type and stamps it with the current time. For example,
     * DID_NOT_FIND writes DnfDate, while any type not listed leaves cv empty.
     */
    public static void updateLogDate(SQLiteDatabase db, String cacheCode, GeocacheLogType logType) {
        ContentValues cv = new ContentValues();
        switch (logType) {
            case FOUND_IT:
            case ATTENDED:
            case WEBCAM_PHOTO:
                cv.put("FoundDate", dateToString(new Date()));
                break;
            case WILL_ATTEND:
                cv.put("WillAttendDate", dateToString(new Date()));
                break;
            case DID_NOT_FIND:
                cv.put("DnfDate", dateToString(new Date()));
                break;
        }
        // An empty ContentValues would make a meaningless update, so other log types touch no row.
        if (cv.size() > 0) {
            db.update("Geocache", cv, "Code=?", new String[]{cacheCode});
        }
    }

    /**
     * SQLite rejects adding a column that already exists, and createTable already defines every
     * column added by these add methods. So each add method may run only once, and only against a
     * table built from an older schema.
     */
    public static void addGeotourColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Geocache ADD COLUMN GeotourReferenceCode TEXT");
        db.execSQL("ALTER TABLE Geocache ADD COLUMN GeotourName TEXT");
    }

    /**
     * After adding the date columns, rows already flagged HasbeenFoundbyUser get a FoundDate built
     * from Date(0), the epoch. This gives previously found caches a non-null found date even
     * though the real date is unknown.
     */
    public static void addFoundDateColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Geocache ADD COLUMN FoundDate TEXT");
        db.execSQL("ALTER TABLE Geocache ADD COLUMN DnfDate TEXT");
        db.execSQL("ALTER TABLE Geocache ADD COLUMN WillAttendDate TEXT");

        ContentValues cv = new ContentValues(1);
        cv.put("FoundDate", dateToString(new Date(0)));

        db.update("Geocache", cv, "HasbeenFoundbyUser = ?", new String[]{"1"});
    }

    public static void addAttributesColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Geocache ADD COLUMN Attributes TEXT");
    }

    public static void addCorrectedCoordinateColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Geocache ADD COLUMN CorrectedLatitude REAL");
        db.execSQL("ALTER TABLE Geocache ADD COLUMN CorrectedLongitude REAL");
        // Columns added this way have no DEFAULT, so existing rows get NULL for NeedCorrectedSync.
        db.execSQL("ALTER TABLE Geocache ADD COLUMN NeedCorrectedSync INT");
    }

    public static void addOwnerRefCodeColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Geocache ADD COLUMN OwnerRefCode TEXT");
    }

    public static void addHighlyFavoritedColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Geocache ADD COLUMN IsHighlyFavorited INT");
    }

    public static void addEventColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Geocache ADD COLUMN EventStartDateUtc INT");
        db.execSQL("ALTER TABLE Geocache ADD COLUMN EventEndDateUtc INT");
        db.execSQL("ALTER TABLE Geocache ADD COLUMN CacheTimeZone TEXT");
    }

    public static void addUnlockedColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Geocache ADD COLUMN IsUnlockedForUser INT");
    }

    public static void addUnpublishedStateColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Geocache ADD COLUMN UnpublishedState INT");
    }

    /**
     * The upsert runs in up to three steps. The first update skips rows whose NeedCorrectedSync is
     * 1, and also NULL rows, because NULL<>1 is not true in SQL. If nothing matched, a second
     * update runs without the corrected coordinates, so a pending local correction is kept. Only
     * when no row exists at all is the full cv inserted, Code and IsLite included, with conflict
     * algorithm 4, which is SQLiteDatabase.CONFLICT_IGNORE.
     */
    private static void upsertGeocacheValues(BriteDatabase db, ContentValues cv, String code) {
        // This works on a copy, so the original cv still holds Code and IsLite for the insert
        // branch.
        ContentValues updValues = new ContentValues(cv);
        updValues.remove("Code");
        updValues.remove("IsLite");
        //Prevent overriding manually corrected coordinates with coordinates from the server
        int updRows = db.update("Geocache", updValues,
                "Code=? AND NeedCorrectedSync<>1", code);
        if (updRows == 0) {
            updValues.remove("CorrectedLatitude");
            updValues.remove("CorrectedLongitude");
            updRows = db.update("Geocache", updValues, "Code=?", code);
        }
        if (updRows == 0) {
            db.insert("Geocache", cv, 4);
        }
    }

    /**
     * Maps only the detail columns of a LegacyGeocache. When saveLegacyGeocaches updates an
     * existing row, the columns not put here keep their stored values. Each call queries the
     * highly-favorited DAO on the calling thread, and a null answer counts as false.
     */
    public static ContentValues toContentValues(LegacyGeocache gc) {
        Boolean b = GeoDatabase.Companion.getInstance().getHighlyFavoritedDao().isHighlyFavorited(gc.code);
        ContentValues cv = new ContentValues();
        cv.put("DateCreated", dateToString(gc.dateCreated));
        cv.put("DateLastUpdate", dateToString(gc.dateLastUpdate));
        cv.put("DateLastVisited", dateToString(gc.dateLastVisited));
        cv.put("EventEndDateUtc", dateToString(gc.eventEndDateUtc));
        cv.put("EventStartDateUtc", dateToString(gc.eventStartDateUtc));
        cv.put("CacheTimeZone", gc.cacheTimeZone);
        cv.put("EncodedHints", gc.encodedHints);
        cv.put("GUID", gc.guid);
        cv.put("IsHighlyFavorited", b != null && b);
        cv.put("ID", gc.id);
        cv.put("Code", gc.code);
        cv.put("LongDescription", gc.longDescription);
        cv.put("LongDescriptionIsHtml", gc.longDescriptionIsHtml);
        cv.put("PublishDateUtc", dateToString(gc.publishDateUtc));
        cv.put("ShortDescription", gc.shortDescription);
        cv.put("ShortDescriptionIsHtml", gc.shortDescriptionIsHtml);
        cv.put("IsLite", false);
        cv.put("UnpublishedState", gc.unpublishedState);
        // A fresh LastModified keeps the row for at least a day against deleteStaleGeocaches.
        cv.put("LastModified", System.currentTimeMillis());
        return cv;
    }

    /**
     * Appends to the object's lists without clearing them, so calling this twice on one object
     * duplicates its children. Logs are capped at the first 20 (offset 0). The suspending DAO call
     * is bridged through rxSingle and blockingGet, which blocks the calling thread.
     */
    public static void fillDetails(BriteDatabase db, LegacyGeocache gc) {
        gc.additionalWaypoints.addAll(WaypointTable.getWaypointsForGeocache(db, gc.code));
        gc.userWaypoints.addAll(UserWaypointTable.getUserWaypointsForGeocache(db, gc.code));
        gc.images.addAll(GeocachePhotoTable.getImagesForCode(db, gc.code));
        gc.geocacheLogs.addAll(RxSingleKt.<List<GeocacheLogEntity>>rxSingle(EmptyCoroutineContext.INSTANCE, (s, c) -> GeoDatabase.Companion.getInstance().getGeocacheLogDao().getLogs(20, 0, gc.code, c)).blockingGet());
    }

    /**
     * The coordinates are set to NULL while the flag stays raised, so getPendingCorrections
     * reports this code with a null LatLng, meaning the correction was removed rather than set.
     */
    public static void clearCorrectedCoordinates(BriteDatabase db, String geocacheCode) {
        ContentValues cv = new ContentValues();
        cv.putNull("CorrectedLatitude");
        cv.putNull("CorrectedLongitude");
        cv.put("NeedCorrectedSync", true);
        try (BriteDatabase.Transaction t = db.newTransaction()) {
            db.update("Geocache", cv, "Code=?", geocacheCode);
            t.markSuccessful();
        }
    }

    /**
     * Draft-linked caches are refreshed first and then the delete runs, so the two steps must stay
     * in this order. A row is deleted when its LastModified is more than a day older than now and
     * no ListToGeocache row refers to it. For example, a row touched 25 hours ago and in no list
     * is deleted, while one touched 23 hours ago stays. executeAndTrigger also notifies Geocache
     * observers.
     */
    public static void deleteStaleGeocaches(BriteDatabase db) {
        long now = System.currentTimeMillis();
        touchLastModified(db, db.getWritableDatabase(), now);
        db.executeAndTrigger("Geocache",
                "DELETE FROM Geocache WHERE LastModified < ? AND Code NOT IN ( SELECT CacheCode FROM ListToGeocache)",
                now - DateUtils.DAY_IN_MILLIS);
    }

    /**
     * A where clause of "1" matches every row and makes delete return the number of rows removed.
     */
    public static int deleteAll(SQLiteDatabase db) {
        return db.delete("Geocache", "1", null);
    }

    /**
     * Code is the primary key, which upsertGeocacheValues and saveLegacyGeocaches rely on for
     * their update-then-insert logic. The default of 0 for NeedCorrectedSync lets newly inserted
     * rows match the first, protected update branch of the upsert.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS Geocache(Archived INT,Code TEXT PRIMARY KEY,DateCreated INT,DateLastUpdate INT,DateLastVisited INT,Difficulty REAL,EncodedHints TEXT,FavoritePoints INT,GUID TEXT,HasbeenFavoritedByUser INT,IsUnlockedForUser INT,ID INT,IsLocked INT,IsPremium INT,IsHighlyFavorited INT,Latitude REAL,LongDescription TEXT,LongDescriptionIsHtml TEXT,Longitude REAL,Name TEXT,PlacedBy TEXT,PublishDateUtc INT,ShortDescription TEXT,ShortDescriptionIsHtml TEXT,TrackableCount INT,Terrain INT,EventStartDateUtc INT,EventEndDateUtc INT,CacheTimeZone TEXT,UTCPlaceDate INT,CacheTypeID INT,ContainerTypeId INT,IsLite INT,OwnerName TEXT,OwnerGuid TEXT,OwnerRefCode TEXT,OwnerAvatarUrl TEXT,LastModified INT,Published INT,Available INT,GeotourReferenceCode TEXT,GeotourName TEXT,FoundDate INT,DnfDate INT,WillAttendDate INT,UnpublishedState INT,Attributes TEXT,CorrectedLatitude REAL,CorrectedLongitude REAL,NeedCorrectedSync INT DEFAULT 0)");
    }

    /**
     * Builds a LegacyGeocache from the current row of a SELECT * cursor. Corrected location and
     * geotour info are read only when their columns exist, so cursors without those columns still
     * load, while every other column read here must be present. Terrain is read from the
     * TrackableCount column and trackable count from Terrain, which matches how listItemToValues
     * writes them, so a round trip keeps each value.
     */
    public static LegacyGeocache fromCursor(Cursor c) {
        LegacyGeocache.Builder lgc = new LegacyGeocache.Builder();
        LegacyGeocache.ContainerType containerType = new LegacyGeocache.ContainerType(getInt(c, "ContainerTypeId"),
                getString(c, "ContainerTypeId"));
        lgc.setCacheType(new LegacyGeocache.CacheType(null, getInt(c, "CacheTypeID"), null))
                .setContainerType(containerType)
                .setArchived(getBoolean(c, "Archived"))
                .setCode(getString(c, "Code"))
                .setDateCreated(getDate(c, "DateCreated"))
                .setDateLastUpdate(getDate(c, "DateLastUpdate"))
                .setDateLastVisited(getDate(c, "DateLastVisited"))
                .setDifficulty(getDouble(c, "Difficulty"))
                .setEncodedHints(getString(c, "EncodedHints"))
                .setFavoritePoints(getInt(c, "FavoritePoints"))
                .setGuid(getString(c, "GUID"))
                .setHasBeenFavoritedByUser(getBoolean(c, "HasbeenFavoritedByUser"))
                .setId(getInt(c, "ID"))
                .setUnlockedForUser(getBoolean(c, "IsUnlockedForUser"))
                .setLocked(getBoolean(c, "IsLocked"))
                .setPremium(getBoolean(c, "IsPremium"))
                .setLatitude(getFloat(c, "Latitude"))
                .setLongDescription(getString(c, "LongDescription"))
                .setLongDescriptionIsHtml(getBoolean(c, "LongDescriptionIsHtml"))
                .setLongitude(getFloat(c, "Longitude"))
                .setName(getString(c, "Name"))
                .setPlacedBy(getString(c, "PlacedBy"))
                .setPublishDateUtc(getDate(c, "PublishDateUtc"))
                .setShortDescription(getString(c, "ShortDescription"))
                .setShortDescriptionIsHtml(getBoolean(c, "ShortDescriptionIsHtml"))
                .setTerrain(getDouble(c, "TrackableCount"))
                .setTrackableCount(getInt(c, "Terrain"))
                .setEventStartDateUtc(getDate(c, "EventStartDateUtc"))
                .setEventEndDateUtc(getDate(c, "EventEndDateUtc"))
                .setCacheTimeZone(getString(c, "CacheTimeZone"))
                .setUtcPlaceDate(getDate(c, "UTCPlaceDate"))
                .setOwner(new LegacyGeocache.Owner(
                        getString(c, "OwnerName"),
                        getString(c, "OwnerGuid"),
                        getString(c, "OwnerAvatarUrl"),
                        getString(c, "OwnerRefCode")
                ))
                .setLastModified(getLong(c, "LastModified"))
                .setPublished(getBoolean(c, "Published"))
                .setAvailable(getBoolean(c, "Available"))
                .loadHighlyFavorited()
                .setLite(getBoolean(c, "IsLite"))
                .setFoundDate(getDateOrDefault(c, "FoundDate", null))
                .setDnfDate(getDateOrDefault(c, "DnfDate", null))
                .setWillAttendDate(getDateOrDefault(c, "WillAttendDate", null))
                .setUnpublishedState(c.isNull(c.getColumnIndex("UnpublishedState")) ? -1 : getInt(c, "UnpublishedState"));

        // The location is overridden only when both corrected columns exist and are non-NULL. Half
        // a correction is ignored and the posted coordinates are kept.
        int correctedLatIndex = c.getColumnIndex("CorrectedLatitude");
        int correctedLonIndex = c.getColumnIndex("CorrectedLongitude");
        if (correctedLatIndex != -1 && correctedLonIndex != -1 && !c.isNull(correctedLatIndex) && !c.isNull(correctedLonIndex)) {
            float corrLat = getFloat(c, "CorrectedLatitude");
            float corrLon = getFloat(c, "CorrectedLongitude");
            lgc.setLocation(new LatLng(corrLat, corrLon));
        }

        String geotourRefCode = null;
        if (c.getColumnIndex("GeotourReferenceCode") != -1) {
            geotourRefCode = getString(c, "GeotourReferenceCode");
        }
        // A null or empty reference code means the cache has no geotour. The second GeoTourInfo
        // argument is always an empty string here.
        if (geotourRefCode != null && !geotourRefCode.isEmpty()) {
            lgc.setGeoTourInfo(new GeocacheListItem.GeoTourInfo(geotourRefCode, "", getString(c, "GeotourName")));
        }

        // Attributes are stored as comma-separated signed ids, and a negative id means not
        // applicable. For example "12,-7" becomes (12, true) and (7, false). Entries that don't
        // parse, and ids not found in Attribute.getEntries(), are dropped. An id of 0 would read as
        // not applicable.
        String attributeStr = getString(c, "Attributes");
        if (!TextUtils.isEmpty(attributeStr)) {
            String[] attributes = attributeStr.split(",");
            List<AttributedState> attrs = new ArrayList<>(attributes.length);
            for (String str : attributes) {
                int id;
                try {
                    id = Integer.parseInt(str);
                } catch (NumberFormatException e) {
                    continue;
                }
                // Each parsed id is checked against every known Attribute entry, and its absolute
                // value is matched to the entry id.
                for (Attribute attribute : Attribute.getEntries()) {
                    int attId = attribute.getId();
                    if (attId == Math.abs(id)) {
                        attrs.add(new AttributedState(attId, id > 0));
                    }
                }
            }
            if (!attrs.isEmpty()) {
                lgc.setAttributes(attrs);
            }
        }
        return lgc.build();
    }

    /**
     * Removes the table and all cached rows. createTable can build it again afterwards.
     */
    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS Geocache");
    }

    /**
     * Flattens a server list item into columns and marks it lite. The favorited flag, the found,
     * DNF and will-attend dates and the corrected coordinates are written only when the server
     * provides them. Because of that, an upsert never clears values already stored for those
     * columns.
     */
    private static ContentValues listItemToValues(GeocacheListItem item) {
        ContentValues values = new ContentValues();
        values.put("Code", item.getReferenceCode());
        values.put("Name", item.getName());
        values.put("IsUnlockedForUser", item.getCallerSpecific().isUnlocked());
        values.put("Difficulty", item.getDifficulty());
        // Terrain goes into the TrackableCount column and trackable count into Terrain. fromCursor
        // reads them back the same crossed way, so both places must change together.
        values.put("TrackableCount", item.getTerrain());
        values.put("FavoritePoints", item.getFavoritePoints());
        values.put("Terrain", item.getTrackableCount());
        values.put("UTCPlaceDate", dateToString(item.getPlacedDate()));
        values.put("PlacedBy", item.getPlacedBy());
        values.put("CacheTypeID", item.getType().getId());
        values.put("ContainerTypeId", item.getContainerType().getId());
        if (item.getCallerSpecific().getFavorited())
            values.put("HasbeenFavoritedByUser", true);
        if (item.getCallerSpecific().getFound() != null)
            values.put("FoundDate", dateToString(item.getCallerSpecific().getFound()));
        if (item.getCallerSpecific().getDnf() != null)
            values.put("DnfDate", dateToString(item.getCallerSpecific().getDnf()));
        if (item.getCallerSpecific().getWillAttendDate() != null)
            values.put("WillAttendDate", dateToString(item.getCallerSpecific().getWillAttendDate()));
        // When present, server-side corrected coordinates go through upsertGeocacheValues, which
        // drops them if a local correction is still pending.
        if (item.getCallerSpecific().getUserCorrectedCoordinates() != null) {
            values.put("CorrectedLatitude", item.getCallerSpecific().getUserCorrectedCoordinates().getLatitude());
            values.put("CorrectedLongitude", item.getCallerSpecific().getUserCorrectedCoordinates().getLongitude());
        }
        values.put("Archived", item.getState().isArchived());
        values.put("IsPremium", item.getState().isPremiumOnly());
        values.put("Published", item.getState().isPublished());
        values.put("Available", item.getState().isAvailable());
        values.put("IsLocked", item.getState().isLocked());
        Boolean b = GeoDatabase.Companion.getInstance().getHighlyFavoritedDao().isHighlyFavorited(item.getReferenceCode());
        values.put("IsHighlyFavorited", b != null && b);
        // Actual location
        values.put("Latitude", item.getPostedCoordinates().getLatitude());
        values.put("Longitude", item.getPostedCoordinates().getLongitude());
        // Owner
        values.put("OwnerGuid", item.getOwner().getGuid());
        values.put("OwnerRefCode", item.getOwner().getCode());
        values.put("OwnerName", item.getOwner().getUserName());
        values.put("OwnerAvatarUrl", item.getOwner().getAvatarUrl());
        // Lite specific
        values.put("IsLite", true);
        if (item.getGeoTourInfo() != null) {
            values.put("GeotourReferenceCode", item.getGeoTourInfo().getReferenceCode());
            values.put("GeotourName", item.getGeoTourInfo().getName());
        }
        return values;
    }

    /**
     * Extends the list-item values with detail fields. Attributes are encoded as signed ids joined
     * by commas, so applicable 12 and not-applicable 7 become "12,-7", which fromCursor parses
     * back.
     */
    private static ContentValues geocacheToValues(Geocache geocache) {
        ContentValues cv = listItemToValues(geocache);
        List<String> attributeIds = new LinkedList<>();
        for (Geocache.AttributedState attribute : geocache.getAttributes()) {
            int attributeId = attribute.getId();
            if (!attribute.isApplicable()) {
                attributeId *= -1;
            }
            attributeIds.add(String.valueOf(attributeId));
        }
        cv.put("Attributes", TextUtils.join(",", attributeIds));
        cv.put("DateLastVisited", "");
        cv.put("PublishDateUtc", "");
        // FoundDate is written here unconditionally, replacing the conditional value from
        // listItemToValues even when the server's found date is null.
        cv.put("FoundDate", dateToString(geocache.getCallerSpecific().getFound()));
        cv.put("IsUnlockedForUser", geocache.getCallerSpecific().isUnlocked());
        cv.put("ShortDescription", geocache.getShortDescription());
        cv.put("LongDescription", geocache.getLongDescription());
        cv.put("UnpublishedState", geocache.getUnpublishedState());
        cv.put("EncodedHints", geocache.getHints());
        return cv;
    }

    /**
     * Returns null when no non-lite row exists for the code. Otherwise the cache is filled with
     * waypoints, images and logs, and flagged according to whether ListToGeocacheTable reports it
     * as downloading.
     */
    public static LegacyGeocache getFullGeocache(BriteDatabase db, String geocacheCode) {
        LegacyGeocache legacyGeocache = null;
        try (Cursor c = db.query("SELECT * FROM Geocache WHERE Code = ? AND IsLite = 0",
                geocacheCode
        )) {
            if (c.moveToFirst()) {
                legacyGeocache = GeocacheTable.fromCursor(c);
                GeocacheTable.fillDetails(db, legacyGeocache);
                if (!legacyGeocache.isLite) {
                    legacyGeocache.setFlagged(ListToGeocacheTable.isCacheDownloading(db, legacyGeocache.code));
                }
            }
        }
        return legacyGeocache;
    }

    /**
     * Reads a row whether or not it is lite and skips fillDetails. For a found cache, the draft
     * GUID is looked up among all drafts by geocache code, blocking on the first emission of the
     * drafts stream.
     */
    public static LegacyGeocache getGeocache(SQLiteDatabase db, String geocacheCode) {
        LegacyGeocache legacyGeocache = null;
        try (Cursor c = db.rawQuery("SELECT * FROM Geocache WHERE Code = ?", new String[]{geocacheCode})) {
            if (c.moveToFirst())
                legacyGeocache = GeocacheTable.fromCursor(c);
        }
        if (legacyGeocache != null) {
            List pairs = GeoDatabase.Companion.getInstance().getDraftDao().observeAllDrafts().map(DraftsKt::toGeoRefPairs).blockingFirst();
            legacyGeocache.draftGuid = DraftsKt.findValueByGeoRefCode(pairs, legacyGeocache.code);
        }
        return legacyGeocache;
    }

    /**
     * Lists every code with a pending correction, each paired with its corrected position. The
     * LatLng is null when the corrected latitude is NULL, as left by clearCorrectedCoordinates.
     * Only the latitude column is checked.
     */
    public static List<Pair<String, LatLng>> getPendingCorrections(BriteDatabase db) {
        try (Cursor c = db.query("SELECT Code, CorrectedLatitude, CorrectedLongitude FROM Geocache WHERE NeedCorrectedSync = 1")) {
            List<Pair<String, LatLng>> results = new ArrayList<>();
            while (c.moveToNext()) {
                LatLng coords = null;
                if (!c.isNull(c.getColumnIndex("CorrectedLatitude"))) {
                    double lat = getDouble(c, "CorrectedLatitude"), lon = getDouble(c, "CorrectedLongitude");
                    coords = new LatLng(lat, lon);
                }
                results.add(new Pair<>(getString(c, "Code"), coords));
            }
            return results;
        }
    }

    /**
     * All items share one transaction. An exception from any item leaves markSuccessful unreached,
     * so the whole batch is rolled back and observers are notified at most once.
     */
    public static void upsertListItems(BriteDatabase db, Collection<GeocacheListItem> items) {
        try (BriteDatabase.Transaction t = db.newTransaction()) {
            for (GeocacheListItem item : items) {
                ContentValues values = listItemToValues(item);
                upsertGeocacheValues(db, values, item.getReferenceCode());
            }
            t.markSuccessful();
        }
    }

    /**
     * Same batching as upsertListItems, but each entry carries full details and its encoded
     * attributes.
     */
    public static void upsertGeocaches(BriteDatabase db, Collection<Geocache> geocaches) {
        try (BriteDatabase.Transaction t = db.newTransaction()) {
            for (Geocache geocache : geocaches) {
                ContentValues values = geocacheToValues(geocache);
                upsertGeocacheValues(db, values, geocache.getReferenceCode());
            }
            t.markSuccessful();
        }
    }

    /**
     * Each cache is saved by updating on its code without the Code column, and inserting only when
     * no row matched. The insert uses conflict algorithm 5, SQLiteDatabase.CONFLICT_REPLACE.
     * Corrected coordinates are not part of these values, so a local correction is never
     * overwritten here.
     */
    public static void saveLegacyGeocaches(BriteDatabase db, Collection<LegacyGeocache> geocaches) {
        try (BriteDatabase.Transaction t = db.newTransaction()) {
            for (LegacyGeocache geocache : geocaches) {
                ContentValues cv = GeocacheTable.toContentValues(geocache);
                cv.remove("Code");
                if (db.update("Geocache", cv, "Code=?", geocache.code) == 0) {
                    // no row for this geocache yet
                    cv.put("Code", geocache.code);
                    db.insert("Geocache", cv, 5);
                }
                // Children and images are saved for both new and existing rows, inside the same
                // transaction as the geocache row.
                saveChildren(db, geocache);
                GeocachePhotoTable.saveImages(db, geocache);
            }
            t.markSuccessful();
        }
    }

    /**
     * Saves the cache's own waypoint data first, then its additional waypoints and then its user
     * waypoints, all keyed by the geocache code.
     */
    private static void saveChildren(BriteDatabase db, LegacyGeocache gc) {
        WaypointTable.upsertFromGeocache(db, gc);
        WaypointTable.upsertWaypoints(db, gc.additionalWaypoints, gc.code);
        UserWaypointTable.upsertUserWaypoints(db, gc.userWaypoints, gc.code, 4);
    }
}
