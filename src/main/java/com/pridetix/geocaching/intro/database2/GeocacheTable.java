/*
 * Maps geocaches between the Geocache SQLite table and the app's model types. It creates and
 * migrates the schema and reads rows into LegacyGeocache through readGeocache. It writes rows from
 * three sources: LegacyGeocache via toValues, GeocacheListItem via toListItemValues and full
 * Geocache via toFullValues. API records go through upsertGeocache, which updates an existing row
 * before inserting and keeps corrected coordinates whose sync is pending. The NeedCorrectedSync
 * flag is raised by setCorrectedLocation, clearCorrectedLocation and loadGeocachesForWaypoints,
 * and is read by loadPendingCorrections and lowered by clearNeedSync.
 */
package com.pridetix.geocaching.intro.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.welviro.api.geocache.AttributedState;
import com.welviro.api.type.Geocache;
import com.welviro.api.type.GeocacheListItem;
import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.pridetix.geocaching.intro.types.Waypoint;
import com.pridetix.geocaching.intro.util.MiscUtils;

import geocache.log.GeocacheLogType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class GeocacheTable
    extends CursorHelper {

    /**
     * The where clause "1" is true for every row, so all geocaches are removed and the deleted row
     * count is returned.
     */
    public static int deleteAll(SQLiteDatabase db) {
        return db.delete("Geocache", "1", null);
    }

    /**
     * The add...Column methods below append columns that this statement already declares, so they
     * apply only to a table that lacks them; running one after this statement fails with a
     * duplicate column error. NeedCorrectedSync defaults to 0, so a freshly inserted row has no
     * correction pending.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS Geocache(" +
            "Archived INT," + //0
            "Code TEXT PRIMARY KEY," + //1
            "DateCreated INT," + //2
            "DateLastUpdate INT," +//3
            "DateLastVisited INT," + //4
            "Difficulty REAL," +  //5
            "EncodedHints TEXT," + //6
            "FavoritePoints INT," + //7
            "GUID TEXT," + //8
            "HasbeenFavoritedByUser INT," + //9
            "ID INT,"+ //10
            "IsLocked INT," + //11
            "IsPremium INT," + //12
            "Latitude REAL," + //13
            "LongDescription TEXT," + //14
            "LongDescriptionIsHtml TEXT," + //15
            "Longitude REAL," + //16
            "Name TEXT," + //17
            "PlacedBy TEXT," + //18
            "PublishDateUtc INT," + //19
            "ShortDescription TEXT," + //20
            "ShortDescriptionIsHtml TEXT," + //21
            "TrackableCount INT," + //22
            "Terrain INT," + //23
            "UTCPlaceDate INT," + //24
            "CacheTypeID INT," + //25
            "ContainerTypeId INT," +//26
            "IsLite INT," +
            "OwnerName TEXT," +
            "OwnerGuid TEXT," +
            "OwnerAvatarUrl TEXT," +
            "LastModified INT," +
            "Published INT," +
            "Available INT," +
            "GeotourReferenceCode TEXT," +
            "GeotourName TEXT," +
            "FoundDate INT," +
            "DnfDate INT," +
            "WillAttendDate INT," +
            "Attributes TEXT," +
            "CorrectedLatitude REAL," +
            "CorrectedLongitude REAL," +
            "NeedCorrectedSync INT DEFAULT 0"+
            ")");
    }

    public static void addGeotourColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Geocache ADD COLUMN GeotourReferenceCode TEXT");
        db.execSQL("ALTER TABLE Geocache ADD COLUMN GeotourName TEXT");
    }

    /**
     * Adds the three date columns, then gives every row whose HasbeenFoundbyUser equals 1 the
     * epoch date, so those caches read back with a non-null FoundDate.
     */
    public static void addFoundDateColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Geocache ADD COLUMN FoundDate TEXT");
        db.execSQL("ALTER TABLE Geocache ADD COLUMN DnfDate TEXT");
        db.execSQL("ALTER TABLE Geocache ADD COLUMN WillAttendDate TEXT");
        //caches already marked as found get a found date of 1/1/1970
        ContentValues values = new ContentValues(1);
        values.put("FoundDate", dateToString(new Date(0)));
        db.update("Geocache", values, "HasbeenFoundbyUser = ?", new String[]{"1"});

    }

    public static void addAttributesColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Geocache ADD COLUMN Attributes TEXT");
    }

    public static void addCorrectedColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Geocache ADD COLUMN CorrectedLatitude REAL");
        db.execSQL("ALTER TABLE Geocache ADD COLUMN CorrectedLongitude REAL");
        // Unlike createTable, no DEFAULT is given here, so rows that already exist hold NULL in
        // this column, and NULL satisfies neither NeedCorrectedSync = 1 nor NeedCorrectedSync<>1
        // in SQL.
        db.execSQL("ALTER TABLE Geocache ADD COLUMN NeedCorrectedSync INT");
    }

    /**
     * Only the first waypoint per geocache code is used: with waypoints A and B on one code, A's
     * coordinates are stored and flagged for sync, and B is skipped. Codes with no Geocache row
     * update nothing and are dropped from the result, which follows HashSet order rather than
     * waypoint order.
     */
    public static List<LegacyGeocache> loadGeocachesForWaypoints(SQLiteDatabase db,
        List<Waypoint> waypoints) {

        Set<String> codeSet = new HashSet<>();
        for(Waypoint waypoint : waypoints) {
            if(codeSet.contains(waypoint.geocacheCode)) continue;

            codeSet.add(waypoint.geocacheCode);

            //the waypoint's coordinates are stored as the cache's corrected coordinates
            storeCorrectedCoordinates(db, waypoint.geocacheCode, waypoint.getLatitude(), waypoint.getLongitude());
        }

        List<LegacyGeocache> geocaches = new ArrayList<>(codeSet.size());
        for(String code : codeSet) {
            LegacyGeocache cache = loadGeocache(db, code);
            if(cache != null) {
                geocaches.add(cache);
            }
        }

        return geocaches;

    }

    /**
     * Returns null when no row with this code has IsLite = 0, so a code with only a lite record is
     * treated as absent. For a full record it reads the row, appends children through loadDetails
     * and sets list membership from ListToGeocacheTable.
     */
    public static LegacyGeocache loadGeocacheWithDetails(g.f.c.a wrapper, String code) {

        LegacyGeocache geocache = null;

        //if full record, don't go after lite record
        try (Cursor cursor = wrapper.a("SELECT * FROM Geocache "
                + "WHERE Code = ? AND IsLite = 0", new String[]{code})) {
            if(cursor.moveToFirst()) {
                geocache = readGeocache(cursor);
                loadDetails(wrapper, geocache);

            if(!geocache.isLite) {

                //let's find out if user has added this cache to an offline list
                geocache.setListMembership(ListToGeocacheTable.containsCache(wrapper, geocache.code));
            }
        }
    }

        return geocache;
    }

    /**
     * Appends with addAll, so all four lists must already be non-null on the geocache, and calling
     * this twice on the same object duplicates their entries.
     */
    public static void loadDetails(g.f.c.a wrapper, LegacyGeocache geocache) {

        geocache.geocacheLogs.addAll(GeocacheLogDao.listLogs(wrapper, geocache.code));

        geocache.additionalWaypoints.addAll(WaypointTable.queryByGeocache(wrapper, geocache.code)
        );

        geocache.userWaypoints.addAll(UserWaypointTable.findByGeocacheCode(wrapper, geocache.code)
        );

        geocache.images.addAll(GeocachePhotoTable.loadImages(wrapper, geocache.code));
    }

    public static void saveFullGeocaches(g.f.c.a wrapper, Collection<Geocache> items) {
        // All items are written inside one try-with-resources block, and w() is reached only after
        // every upsert has returned; an exception from any item skips it.
        try (g.f.c.a.h_2 transaction = wrapper.c()) {
            for(Geocache geocache : items) {
                ContentValues values = toFullValues(geocache);
                upsertGeocache(wrapper, values, geocache.getReferenceCode());
            }
            transaction.w();
        }
    }


    /**
     * Matches lite and full rows alike and reads only the Geocache row, loading no logs, waypoints
     * or photos; an unknown code returns null.
     */
    public static LegacyGeocache loadGeocache(SQLiteDatabase db, String geocacheCode) {
        LegacyGeocache geocache = null;
        try (Cursor cursor = db.rawQuery("SELECT * FROM Geocache WHERE Code = ?",new String[]{geocacheCode});
        ) {
            if(cursor.moveToFirst()) {
                geocache = readGeocache(cursor);
            }
        }

        return geocache;
    }

    public static void clearNeedSync(g.f.c.a wrapper, String geocacheCode) {
        ContentValues cv = new ContentValues(1);
        // false is stored as 0, so the row leaves loadPendingCorrections' NeedCorrectedSync = 1
        // filter, and upsertGeocache may overwrite its corrected coordinates again.
        cv.put("NeedCorrectedSync", false);
        wrapper.a("Geocache", cv, "Code = ?", new String[]{geocacheCode});
    }


    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS Geocache");
    }

    /**
     * Writes the cache through WaypointTable.insertGeocache, then its additional waypoints, then
     * its user waypoints. CONFLICT_IGNORE makes a user waypoint whose key is already stored keep
     * its existing row.
     */
    private static void saveChildren(g.f.c.a wrapper, LegacyGeocache geocache) {
        WaypointTable.insertGeocache(wrapper, geocache);

        WaypointTable.saveAll(wrapper, geocache.additionalWaypoints, geocache.code);

        UserWaypointTable.saveSynced(wrapper, geocache.userWaypoints, geocache.code, SQLiteDatabase.CONFLICT_IGNORE);
    }



    public static void saveListItems(
        g.f.c.a wrapper, Collection<GeocacheListItem> geocaches) {
        try (g.f.c.a.h_2 transaction = wrapper.c()) {
            for(GeocacheListItem item : geocaches) {
                // The values come from toListItemValues alone, so the attribute, description and
                // hint columns of an existing row are not touched.
                ContentValues values = toListItemValues(item);

                upsertGeocache(wrapper, values, item.getReferenceCode());
            }
            transaction.w();
        }
    }

    public static void saveGeocaches(g.f.c.a wrapper, Collection<LegacyGeocache> items) {
        //update the existing row first so columns this model lacks keep their values
        try (g.f.c.a.h_2 transaction = wrapper.c()) {
            for(LegacyGeocache geocache : items) {
                ContentValues values = toValues(geocache);
                // Code is removed so the update by Code=? never rewrites the key; it is put back
                // only for the insert path when no row matched.
                values.remove("Code");
                int rows = wrapper.a("Geocache", values, "Code=?", new String[]{geocache.code});
                if(rows == 0) {
                    values.put("Code", geocache.code);
                    wrapper.a("Geocache", values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                // Logs, children and photos are saved in the same block as the row, so an
                // exception from a later cache skips the w() call for every cache written before
                // it.
                GeocacheLogDao.saveLogs(wrapper, geocache.geocacheLogs, geocache.code);

                saveChildren(wrapper, geocache);

                GeocachePhotoTable.saveImages(wrapper, geocache);

            }

            transaction.w();
        }
    }

    public static void markFavorited(SQLiteDatabase db, String geocacheCode) {
        ContentValues values = new ContentValues();
        // Only this flag is written; an unknown code matches no row and nothing changes.
        values.put("HasbeenFavoritedByUser", true);
        db.update("Geocache", values, "Code=?", new String[]{geocacheCode});
    }

    /**
     * Returns one pair per row whose NeedCorrectedSync is 1, holding the code and the corrected
     * coordinates. The LatLng is null when CorrectedLatitude is NULL, as clearCorrectedLocation
     * leaves it, so a null second value means the correction was removed and still has to be
     * synced. Rows whose flag is NULL are not returned.
     */
    public static List<Pair<String, LatLng>> loadPendingCorrections(g.f.c.a wrapper) {
        try (Cursor cursor = wrapper.a("SELECT Code, "
                +"CorrectedLatitude, CorrectedLongitude "
                + "FROM Geocache WHERE NeedCorrectedSync = 1",new String[0])) {
            List<Pair<String, LatLng>> results = new ArrayList<>();
            while(cursor.moveToNext()) {

                LatLng corrected = null;
                if(!cursor.isNull(cursor.getColumnIndex("CorrectedLatitude"))) {
                    corrected = new LatLng(getDouble(cursor, "CorrectedLatitude"),
                        getDouble(cursor, "CorrectedLongitude"));
                }
                results.add(new Pair<>(getString(cursor, "Code"), corrected));
            }
            return results;
        }
    }



    private static void upsertGeocache(g.f.c.a wrapper, ContentValues values,
            String geocacheCode) {

        //don't overwrite ones with user corrected coordinates pending.
        ContentValues valuesClone = new ContentValues(values);
        // Code and IsLite stay out of the update, so the key is untouched and an existing row
        // keeps its lite or full flag; both stay in values for the insert below.
        valuesClone.remove("Code");
        valuesClone.remove("IsLite");
        // Example: a row with NeedCorrectedSync 0 matches here and takes every column, corrected
        // coordinates included. A row with 1, or with NULL, matches nothing, so rows is 0 and the
        // fallback below runs.
        int rows = wrapper.a("Geocache", valuesClone, "Code=? AND NeedCorrectedSync<>1",
            new String[]{geocacheCode});
        if(rows == 0) {
            //a correction is pending: update everything except the corrected coordinates
            valuesClone.remove("CorrectedLatitude");
            valuesClone.remove("CorrectedLongitude");
            rows = wrapper.a( "Geocache", valuesClone, "Code=?", new String[]{geocacheCode});
        }

        // The fallback filters on Code alone, so rows is still 0 only when no row has this code;
        // values still holds Code and IsLite, so the new row is keyed and flagged from the source
        // values.
        if(rows == 0) {
            //no row yet, insert a new one
            wrapper.a("Geocache", values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }



    //delete old geocaches
    public static void deleteStale(g.f.c.a wrapper) {
        //only geocaches that are not included in a list
        wrapper.a("Geocache", "DELETE FROM Geocache " +
                "WHERE LastModified < ? " +
                "AND Code NOT IN ( SELECT CacheCode FROM ListToGeocache)" +
                " AND Code NOT IN ( SELECT CacheCode FROM ListToGeocache)"
            , new Object[]{
                System.currentTimeMillis() - TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS)
            });
    }

    public static void markLogState(SQLiteDatabase db, String geocacheCode, GeocacheLogType logType) {
        ContentValues values = new ContentValues();
        // Found, webcam photo and attended logs set FoundDate, will-attend sets WillAttendDate and
        // did-not-find sets DnfDate, each to the current time; other log types put no column. Only
        // one column is written, so a cache can keep an earlier DNF date alongside a later found
        // date.
        switch (logType) {
            case FOUND_IT:
            case WEBCAM_PHOTO:
            case ATTENDED:
                values.put("FoundDate", dateToString(new Date()));
                break;
            case WILL_ATTEND:
                values.put("WillAttendDate", dateToString(new Date()));
                break;
            case DID_NOT_FIND:
                values.put("DnfDate", dateToString(new Date()));
                break;
        }
        db.update("Geocache", values, "Code=?", new String[]{geocacheCode});
    }

    /**
     * Raises NeedCorrectedSync, so upsertGeocache keeps these coordinates and
     * loadPendingCorrections reports them.
     */
    private static void storeCorrectedCoordinates(SQLiteDatabase database,
        String geocacheCode, Double latitude, Double longitude) {
            ContentValues values = new ContentValues();
            values.put("CorrectedLatitude", latitude);
            values.put("CorrectedLongitude", longitude);
            values.put("NeedCorrectedSync", true);

            database.beginTransaction();
            try {

                database.update("Geocache", values, "Code=?", new String[]{geocacheCode});
                // setTransactionSuccessful comes after the update, so if the update throws,
                // endTransaction in finally rolls the change back.
                database.setTransactionSuccessful();
            }finally {

                database.endTransaction();
            }
    }

    public static void setCorrectedLocation(g.f.c.a wrapper, String geocacheCode,
            LatLng userCorrectedCoordinates) {

        ContentValues values = new ContentValues();
        // Reading the LatLng fields happens before the transaction block, so a null LatLng throws
        // a NullPointerException before anything is written.
        values.put("CorrectedLatitude", userCorrectedCoordinates.latitude);
        values.put("CorrectedLongitude", userCorrectedCoordinates.longitude);
        values.put("NeedCorrectedSync", true);

        try (g.f.c.a.h_2 transaction = wrapper.c()) {

            wrapper.a("Geocache", values, "Code=?", new String[]{geocacheCode});
            transaction.w();
        }
    }



    //clear user-corrected coordinates
    public static void clearCorrectedLocation(g.f.c.a wrapper, String geocacheCode) {

        ContentValues values = new ContentValues();
        values.putNull("CorrectedLatitude");
        values.putNull("CorrectedLongitude");
        // The flag is raised even though the coordinates are cleared, so loadPendingCorrections
        // returns this code with a null LatLng, and upsertGeocache will not refill the coordinates
        // from the API until clearNeedSync runs.
        values.put("NeedCorrectedSync", true);

        try (g.f.c.a.h_2 transaction = wrapper.c()) {
            wrapper.a("Geocache", values, "Code=?", new String[]{geocacheCode});
            transaction.w();
        }
    }


    /**
     * Builds a LegacyGeocache from the cursor's current row, so the cursor must already be
     * positioned on a row. CacheType receives only the id.
     */
    public static LegacyGeocache readGeocache(Cursor cursor) {
        LegacyGeocache.Builder geocache = new LegacyGeocache.Builder();

        LegacyGeocache.ContainerType containerType = new LegacyGeocache.ContainerType(
            getInt(cursor, "ContainerTypeId"),
            getString(cursor, "ContainerTypeId"));

        LegacyGeocache.CacheType cacheType = new LegacyGeocache.CacheType(null,
            getInt(cursor, "CacheTypeID"), null);

        geocache.cacheType(cacheType);
        geocache.containerType(containerType);
        geocache.archived(getBoolean(cursor, "Archived"));
        geocache.code(getString(cursor, "Code"));
        geocache.dateCreated(getDate(cursor, "DateCreated"));
        geocache.dateLastUpdate(getDate(cursor, "DateLastUpdate"));
        geocache.dateLastVisited(getDate(cursor, "DateLastVisited"));
        geocache.difficulty(getDouble(cursor, "Difficulty"));
        geocache.encodedHints(getString(cursor, "EncodedHints"));
        geocache.favoritePoints(getInt(cursor, "FavoritePoints"));
        geocache.guid(getString(cursor, "GUID"));
        geocache.favorited(getBoolean(cursor, "HasbeenFavoritedByUser"));
        geocache.id(getInt(cursor, "ID"));
        geocache.locked(getBoolean(cursor, "IsLocked"));
        geocache.premium(getBoolean(cursor, "IsPremium"));
        geocache.latitude(getFloat(cursor, "Latitude"));
        geocache.longDescription(getString(cursor, "LongDescription"));
        geocache.longDescriptionIsHtml(getBoolean(cursor, "LongDescriptionIsHtml"));
        geocache.longitude(getFloat(cursor, "Longitude"));
        geocache.name(getString(cursor, "Name"));
        geocache.placedBy(getString(cursor, "PlacedBy"));
        geocache.publishDateUtc(getDate(cursor, "PublishDateUtc"));
        geocache.shortDescription(getString(cursor, "ShortDescription"));
        geocache.shortDescriptionIsHtml(getBoolean(cursor, "ShortDescriptionIsHtml"));
        //the TrackableCount column holds the terrain rating, the Terrain column the trackable count
        geocache.terrain(getDouble(cursor, "TrackableCount"));
        geocache.trackableCount(getInt(cursor, "Terrain"));
        geocache.utcPlaceDate(getDate(cursor, "UTCPlaceDate"));
        geocache.owner(new LegacyGeocache.Owner(getString(cursor, "OwnerName"),
                getString(cursor, "OwnerGuid"), getString(cursor, "OwnerAvatarUrl")));
        geocache.lastModified(getLong(cursor, "LastModified"));
        geocache.published(getBoolean(cursor, "Published"));
        geocache.available(getBoolean(cursor, "Available"));
        geocache.lite(getBoolean(cursor, "IsLite"));
        geocache.foundDate(getDateOrDefault(cursor, "FoundDate", null));
        geocache.dnfDate(getDateOrDefault(cursor, "DnfDate", null));
        geocache.willAttendDate(getDateOrDefault(cursor, "WillAttendDate", null));

        // getColumnIndex returns -1 when the table lacks the column, as on a database that has not
        // been through addCorrectedColumns; the cache then has no corrected coordinates.
        int latIndex = cursor.getColumnIndex("CorrectedLatitude");
        int lngIndex = cursor.getColumnIndex("CorrectedLongitude");

        if(latIndex != -1 && lngIndex != -1) {
            //check for null because these columns might exist an be empty
            if(!cursor.isNull(latIndex) && !cursor.isNull(lngIndex)) {
                float correctedLatitude = getFloat(cursor, "CorrectedLatitude");
                float correctedLongitude = getFloat(cursor, "CorrectedLongitude");
                geocache.correctedCoordinates(new LatLng(correctedLatitude, correctedLongitude));
            }
        }
        //Phones upgrading from older versions don't have this column
        String referenceCode = null;
        if(cursor.getColumnIndex("GeotourReferenceCode") != -1) {
            referenceCode = getString(cursor, "GeotourReferenceCode");
        }

        // An empty reference code counts as no geotour, and the second GeoTourInfo argument is
        // always an empty string here.
        if(referenceCode != null && !referenceCode.isEmpty()) {
            GeocacheListItem.GeoTourInfo geoTourInfo = new GeocacheListItem.GeoTourInfo(referenceCode, "",
                    getString(cursor, "GeotourName"));
            geocache.geoTourInfo(geoTourInfo);
        }

        // Attributes is a comma list of signed ids in the format toFullValues writes: "5,-12"
        // gives id 5 applicable and id 12 not applicable. A piece that Integer.valueOf rejects,
        // such as the empty middle of "5,,12", is skipped. "0" yields id 0 marked not applicable,
        // because 0 is not greater than 0. If no piece parses, attributes stay unset.
        String attributes = getString(cursor, "Attributes");
        if(!TextUtils.isEmpty(attributes)) {
            String[] states = attributes.split(",");
            List<AttributedState> attributedStates = new ArrayList<>(states.length);
            for (String state : states) {
                try {
                    int negative = Integer.valueOf(state);
                    attributedStates.add(new AttributedState(Math.abs(negative), negative > 0));
                }catch (NumberFormatException ignored){}
            }

            if(!attributedStates.isEmpty()) {
                geocache.attributes(attributedStates);
            }
        }

        return geocache.build();
    }

    /**
     * Writes only identity, description and date columns plus IsLite false and LastModified set to
     * now, so the name, coordinate, state and owner columns of an existing row survive the update
     * in saveGeocaches.
     */
    public static ContentValues toValues(LegacyGeocache geocache) {
        ContentValues values = new ContentValues();
        values.put("DateCreated", dateToString(geocache.dateCreated));
        values.put("DateLastUpdate", dateToString(geocache.dateLastUpdate));
        values.put("DateLastVisited", dateToString(geocache.dateLastVisited));
        values.put("EncodedHints", geocache.encodedHints);
        values.put("GUID", geocache.guid);
        values.put("ID", geocache.id);
        values.put("Code", geocache.code);
        values.put("LongDescription", geocache.longDescription);
        values.put("LongDescriptionIsHtml", geocache.longDescriptionIsHtml);
        values.put("PublishDateUtc", dateToString(geocache.publishDateUtc));
        values.put("ShortDescription", geocache.shortDescription);
        values.put("ShortDescriptionIsHtml", geocache.shortDescriptionIsHtml);
        values.put("IsLite", false);
        values.put("LastModified", System.currentTimeMillis());
        return values;
    }

    /**
     * Starts from toListItemValues and adds attributes, descriptions and hints.
     */
    private static ContentValues toFullValues(Geocache geocache) {
        ContentValues values = toListItemValues(geocache);

        List<String> normalizedAttributes = new LinkedList<>();
        for (AttributedState state : geocache.getAttributes()) {
            int normalizedState = state.getId();
            // Each attribute becomes its id, negated when not applicable. Id 7 applicable and id
            // 12 not applicable give "7,-12", the format readGeocache parses back.
            if(!state.isApplicable()) normalizedState *= -1;

            normalizedAttributes.add(String.valueOf(normalizedState));

        }
        values.put("Attributes", MiscUtils.joinWith(normalizedAttributes, ","));
        // DateLastVisited and PublishDateUtc are written as empty strings, replacing any earlier
        // value on update.
        values.put("DateLastVisited", "");
        values.put("PublishDateUtc", "");
        values.put("ShortDescription", geocache.getShortDescription());
        values.put("LongDescription", geocache.getLongDescription());
        values.put("EncodedHints", geocache.getHints());

        return values;
    }

    /**
     * Caller-specific dates, corrected coordinates and the favorited flag are put only when
     * present. On an update, existing values in those columns are kept rather than cleared, so an
     * unfavorited item never resets HasbeenFavoritedByUser.
     */
    private static ContentValues toListItemValues(GeocacheListItem item) {
        ContentValues values = new ContentValues();
        values.put("Code", item.getReferenceCode());
        values.put("Name", item.getName());
        values.put("Difficulty", item.getDifficulty());
        // Terrain goes into TrackableCount and the trackable count into Terrain, the layout
        // readGeocache reads back, so both sides must change together.
        values.put("TrackableCount", item.getTerrain());
        values.put("FavoritePoints", item.getFavoritePoints());
        values.put("Terrain", item.getTrackableCount());
        values.put("UTCPlaceDate", dateToString(item.getPlacedDate()));
        values.put("PlacedBy", item.getPlacedBy());
        values.put("CacheTypeID", item.getType().getId());
        values.put("ContainerTypeId", item.getContainerType().getId());

        if(item.getCallerSpecific().getFavorited()) {
            values.put("HasbeenFavoritedByUser", true);
        }

        if(item.getCallerSpecific().getFound() != null) {
            values.put("FoundDate", dateToString(item.getCallerSpecific().getFound()));
        }
        if(item.getCallerSpecific().getDnf() != null) {
            values.put("DnfDate", dateToString(item.getCallerSpecific().getDnf()));
        }
        if(item.getCallerSpecific().getWillAttendDate() != null) {
            values.put("WillAttendDate", dateToString(item.getCallerSpecific().getWillAttendDate()));
        }

        // Even when these are put, upsertGeocache drops them for a row whose correction is pending
        // or whose flag is NULL.
        if(item.getCallerSpecific().getUserCorrectedCoordinates() != null) {
            values.put("CorrectedLatitude",
                item.getCallerSpecific().getUserCorrectedCoordinates().getLatitude());
            values.put("CorrectedLongitude",
                item.getCallerSpecific().getUserCorrectedCoordinates().getLongitude());
        }

        values.put("Archived", item.getState().isArchived());
        values.put("IsPremium", item.getState().isPremiumOnly());
        values.put("Published", item.getState().isPublished());
        values.put("Available", item.getState().isAvailable());
        values.put("IsLocked", item.getState().isLocked());

        values.put("Latitude", item.getPostedCoordinates().getLatitude());
        values.put("Longitude", item.getPostedCoordinates().getLongitude());

        values.put("OwnerGuid",item.getOwner().getGuid());
        values.put("OwnerName",item.getOwner().getUserName());
        values.put("OwnerAvatarUrl", item.getOwner().getAvatarUrl());

        // IsLite true reaches only an inserted row, because upsertGeocache strips IsLite from its
        // updates.
        values.put("IsLite", true);

        if(item.getGeoTourInfo() != null) {
            values.put("GeotourReferenceCode", item.getGeoTourInfo().getReferenceCode());
            values.put("GeotourName", item.getGeoTourInfo().getName());
        }

        return values;
    }

}
