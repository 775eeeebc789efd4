/*
 * Maps Trackable objects to and from a Trackable table whose OwnerGuid and HolderGuid columns
 * point at ProfileSummary rows. Writes go through toValues: saveTrackable first calls
 * updateTrackable, which matches on ReferenceCode, and calls insertTrackable only when that
 * returns 0. Reads build a SQL string with one bound placeholder, pass it to dbw.a, and turn each
 * cursor row into a Trackable with readTrackable. The single-row lookups also fetch the owner and
 * holder profiles, while the list lookups skip them. The schema, toValues and readTrackable share
 * column names through the COL_ constants, so renaming a constant changes all three.
 */
package com.pridetix.geocaching.intro.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.intro.types.ProfileSummary;
import com.pridetix.geocaching.intro.types.Trackable;

import java.util.List;

public class TrackableTable extends CursorHelper {

    /**
     * The type fragments carry a leading space so they can be appended straight after a column
     * name; for example, COL_NAME + TEXT + COMMA gives "Name TEXT,".
     */
    public static final String COMMA = ",";
    public static final String TEXT = " TEXT";
    public static final String BOOLEAN = " BOOLEAN";

    //Trackables Table
    public static final String COL_NAME = "Name";

    /**
     * Each COL_ value is the literal column name used in the CREATE statement, the ContentValues
     * keys and the cursor lookups. ReferenceCode is the exception and is written inline everywhere
     * instead.
     */
    public static final String COL_CURRENTGOAL = "CurrentGoal";
    public static final String COL_DESCRIPTION = "Description";
    public static final String COL_DATERELEASED = "DateReleased";
    public static final String COL_ALLOWEDTOBECOLLECTED = "AllowedToBeCollected";
    public static final String COL_INHOLDERCOLLECTION = "InHolderCollection";
    public static final String COL_ISMISSING = "IsMissing";
    public static final String COL_ISACTIVE = "IsActive";
    public static final String COL_ISLOCKED = "IsLocked";
    public static final String COL_JOURNEYSTEPSCOUNT = "JourneyStepsCount";
    public static final String COL_OWNERIMAGESCOUNT = "OwnerImagesCount";
    public static final String COL_ACTIVITYIMAGESCOUNT = "ActivityImagesCount";
    public static final String COL_ACTIVITYCOUNT = "ActivityCount";
    public static final String COL_STATE = "State";
    public static final String COL_ISOSTATECODE = "IsoStateCode";
    public static final String COL_COUNTRY = "Country";
    public static final String COL_ISOCOUNTRYCODE = "IsoCountryCode";
    public static final String COL_OWNERGUID = "OwnerGuid";
    public static final String COL_HOLDERGUID = "HolderGuid";
    public static final String COL_CURRENTCACHECODE = "CurrentCacheCode";
    public static final String COL_CURRENTCACHENAME = "CurrentCacheName";
    public static final String COL_TRACKABLETYPEID = "TrackableTypeId";
    public static final String COL_TRACKABLETYPENAME = "TrackableTypeName";
    public static final String COL_SECRETCODE = "SecretCode";
    public static final String COL_ICONURL = "IconUrl";
    public static final String COL_DISTANCETRAVELEDKM = "DistanceTraveledKm";
    public static final String COL_SECRETCODEHASH = "SecretCodeHash";
    public static final String COL_LASTMODIFIED = "LastModified";
    public static final String COL_DEFAULTIMAGE = "DefaultImage";
    /**
     * COL_PROMOTEXT maps to a column named PromoDescription, so any SQL written by hand must use
     * that name.
     */
    public static final String COL_PROMOTEXT = "PromoDescription";

    public static void createTable(SQLiteDatabase db) {
        // ReferenceCode is the primary key that updateTrackable and findByReferenceCode match on.
        // When SQLite foreign keys are enforced, deleting a ProfileSummary row sets OwnerGuid or
        // HolderGuid here to NULL rather than removing the trackable.
        db.execSQL("CREATE TABLE IF NOT EXISTS Trackable" +
                '(' + COL_NAME + TEXT + COMMA +
                "ReferenceCode TEXT PRIMARY KEY," +
                COL_ICONURL + TEXT + COMMA +
                COL_DISTANCETRAVELEDKM + " REAL," +
                COL_CURRENTGOAL + TEXT + COMMA +
                COL_DESCRIPTION + TEXT + COMMA +
                COL_DATERELEASED + " INTEGER," +
                COL_ALLOWEDTOBECOLLECTED + BOOLEAN + COMMA +
                COL_INHOLDERCOLLECTION + BOOLEAN + COMMA +
                COL_ISMISSING + BOOLEAN + COMMA +
                COL_ISACTIVE + BOOLEAN + COMMA +
                COL_ISLOCKED + BOOLEAN + COMMA +
                COL_JOURNEYSTEPSCOUNT + " INTEGER," +
                COL_OWNERIMAGESCOUNT + " INTEGER," +
                COL_ACTIVITYIMAGESCOUNT + " INTEGER," +
                COL_ACTIVITYCOUNT + " INTEGER," +
                COL_STATE + TEXT + COMMA +
                COL_ISOSTATECODE + TEXT + COMMA +
                COL_COUNTRY + TEXT + COMMA +
                COL_ISOCOUNTRYCODE + TEXT + COMMA +
                COL_OWNERGUID + TEXT + COMMA +
                COL_HOLDERGUID + TEXT + COMMA +
                COL_CURRENTCACHECODE + TEXT + COMMA +
                COL_CURRENTCACHENAME + TEXT + COMMA +
                COL_TRACKABLETYPEID + " TEXT," +
                COL_TRACKABLETYPENAME + TEXT + COMMA +
                COL_SECRETCODE + TEXT + COMMA +
                COL_SECRETCODEHASH + TEXT + COMMA +
                COL_LASTMODIFIED + " INTEGER," +
                COL_DEFAULTIMAGE + TEXT + COMMA +
                COL_PROMOTEXT + " TEXT," +
                " FOREIGN KEY(" + COL_OWNERGUID + ") REFERENCES ProfileSummary(" +
                "PublicGuid) ON DELETE SET NULL," +
                " FOREIGN KEY(" + COL_HOLDERGUID + ") REFERENCES ProfileSummary(" +
                "PublicGuid) ON DELETE SET NULL)");
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS Trackable");
    }

    /**
     * Looks up by the primary key through findOneByColumn, so at most one row can match. The
     * result also carries the owner and holder profiles.
     */
    public static q.e_2<Trackable> findByReferenceCode(g.f.c.a
            dbw, String refCode) {
        return findOneByColumn(dbw, refCode, "ReferenceCode");
    }

    /**
     * Runs the same lookup on SecretCode. That column has no UNIQUE constraint, so if several rows
     * share a code, only the first row the cursor returns is read.
     */
    public static q.e_2<Trackable> findBySecretCode(g.f.c.a
            dbw, String secretCode) {
        return findOneByColumn(dbw, secretCode, COL_SECRETCODE);
    }

    /**
     * Passes the table name, a where clause with one placeholder and the cache code to dbw.b, and
     * returns its int unchanged. The code is bound as an argument, not concatenated into the SQL.
     */
    public static int deleteByCacheCode(g.f.c.a dbw, String gc) {
        return dbw.b("Trackable", COL_CURRENTCACHECODE + " = ?", gc);
    }

    /**
     * Works like deleteByCacheCode but is keyed on HolderGuid. Rows whose holder was cleared to
     * NULL never match, since NULL = ? is never true.
     */
    public static int deleteByHolder(g.f.c.a dbw, String publicGuid) {
        return dbw.b("Trackable", COL_HOLDERGUID + " = ?", publicGuid);
    }

    /**
     * Update-then-insert: updateTrackable matches on ReferenceCode, and a return of 0 is taken to
     * mean no row has this code yet, so insertTrackable adds one. toInsert.referenceCode must be
     * set, and locationReleased must be non-null because toValues reads its fields without a
     * check.
     */
    public static void saveTrackable(final g.f.c.a dbw, Trackable toInsert) {
        if (updateTrackable(dbw, toInsert) == 0) {
            insertTrackable(dbw, toInsert);
        }
    }

    public static q.e_2<List<Trackable>> findByCurrentCacheCode(final g.f.c.a dbw,
                                                                String gcCode) {

        // The table name is passed alongside the SQL. Each cursor row goes through readTrackable
        // with retrieveOwners false, so owner and holder are not looked up for list results.
        return dbw.a("Trackable",
                "SELECT * FROM Trackable WHERE " + COL_CURRENTCACHECODE + "=?",
                new String[]{gcCode}
                )
                .j(new q.o.o_2<Cursor, Trackable>() {
                    @Override
                    public Trackable call(Cursor c) {
                        return readTrackable(c, dbw, false);
                    }
                });
    }

    public static q.e_2<List<Trackable>> findByHolder(final g.f.c.a dbw,
                                                      String publicGuid) {
        // InHolderCollection==0 keeps only rows whose flag was stored as false, since Android
        // stores Boolean ContentValues as 0 or 1. For example, a trackable saved with
        // inHolderCollection true is excluded.
        return dbw.a("Trackable",
                "SELECT * FROM Trackable WHERE " + COL_HOLDERGUID + "=? AND " +
                        COL_INHOLDERCOLLECTION + "==0",
                new String[]{publicGuid})
                .j(new q.o.o_2<Cursor, Trackable>() {
                    @Override
                    public Trackable call(Cursor cursor) {
                        return readTrackable(cursor, dbw, false);
                    }
                });
    }

    //only used internally for updating a trackable
    private static int updateTrackable(g.f.c.a dbw, Trackable toUpdate) {
        // The values come from toValues, so LastModified is reset to the current time on every
        // call.
        ContentValues values = toValues(toUpdate);
        // ReferenceCode is removed so the key appears only in the where clause and is never
        // rewritten.
        values.remove("ReferenceCode");
        return dbw.a("Trackable", values, "ReferenceCode=?",
                new String[]{toUpdate.referenceCode});
    }

    /**
     * Allows the caller to query a trackable based on a certain column.
     * <p/>
     * Most likely the columns found here are unique, so the observable
     * returned should ever only emit a single {@link Trackable} item
     * or Null if a record was not found.
     *
     * @param dbw          The database wrapper
     * @param columnToFind The value we are searching for
     * @param columnName   The field which to search for the above query
     * @return An observable which emits a single {@link Trackable} or Null upon not finding
     * such item
     */
    private static q.e_2<Trackable> findOneByColumn(final g.f.c.a dbw,
                                                    String columnToFind, String
                                                            columnName) {
        // columnName is concatenated into the SQL while the value is bound. The only callers here
        // pass "ReferenceCode" and COL_SECRETCODE.
        return dbw.a("Trackable",
                "SELECT * FROM Trackable WHERE " + columnName + "=?",
                new String[]{columnToFind}
                )
                .e(new q.o.o_2<g.f.c.e_2.e_3, Trackable>() {
                    @Override
                    public Trackable call(g.f.c.e_2.e_3 query) {
                        // Only the first row is read. When moveToFirst returns false the result
                        // stays null, and in both cases the cursor is closed before returning.
                        Cursor c = query.a();
                        Trackable result = null;
                        if (c.moveToFirst()) {
                            result = readTrackable(c, dbw, true);
                        }
                        c.close();
                        return result;
                    }
                });
    }

    /**
     * Takes in a cursor result from the {@link TrackableTable} search queries
     * and converts it into a {@link Trackable}.
     *
     * @param c     The cursor result
     * @param dbw   The database wrapper
     * @param retrieveOwners Whether to populate the owner and holder data
     * @return The populated {@link Trackable}
     */
    private static Trackable readTrackable(Cursor c, g.f.c.a dbw,
                                           boolean retrieveOwners) {
        // Each column is read back under the same name toValues writes it with. LastModified
        // therefore holds the time of the last write, not a value taken from the caller's
        // Trackable.
        Trackable trackable = new Trackable();
        trackable.name = getString(c, COL_NAME);
        trackable.referenceCode = getString(c, "ReferenceCode");
        trackable.iconUrl = getString(c, COL_ICONURL);
        trackable.distanceTraveledInKilometers = getDouble(c, COL_DISTANCETRAVELEDKM);
        trackable.currentGoal = getString(c, COL_CURRENTGOAL);
        trackable.description = getString(c, COL_DESCRIPTION);
        trackable.dateReleased = getDate(c, COL_DATERELEASED);
        trackable.allowedToBeCollected = getBoolean(c, COL_ALLOWEDTOBECOLLECTED);
        trackable.inHolderCollection = getBoolean(c, COL_INHOLDERCOLLECTION);
        trackable.isMissing = getBoolean(c, COL_ISMISSING);
        trackable.isActive = getBoolean(c, COL_ISACTIVE);
        trackable.isLocked = getBoolean(c, COL_ISLOCKED);
        trackable.journeyStepsCount = getInt(c, COL_JOURNEYSTEPSCOUNT);
        trackable.ownerImagesCount = getInt(c, COL_OWNERIMAGESCOUNT);
        trackable.activityImagesCount = getInt(c, COL_ACTIVITYIMAGESCOUNT);
        trackable.activityCount = getInt(c, COL_ACTIVITYCOUNT);
        trackable.secretCode = getString(c, COL_SECRETCODE);
        trackable.secretCodeHash = getString(c, COL_SECRETCODEHASH);
        trackable.lastModified = getLong(c, COL_LASTMODIFIED);
        trackable.defaultImage = getString(c, COL_DEFAULTIMAGE);
        trackable.promotionText = getString(c, COL_PROMOTEXT);

        String state = getString(c, COL_STATE);
        String isoStateCode = getString(c, COL_ISOSTATECODE);
        String country = getString(c, COL_COUNTRY);
        String isoCountryCode = getString(c, COL_ISOCOUNTRYCODE);
        // LocationReleased, CurrentGeocache and TrackableType objects are created for every row,
        // even when their columns are NULL. Their fields simply hold whatever the getters return
        // for those columns.
        trackable.locationReleased = new Trackable.LocationReleased(state, isoStateCode, country, isoCountryCode);

        String currentGeocacheCode = getString(c, COL_CURRENTCACHECODE);
        String currentGeocacheName = getString(c, COL_CURRENTCACHENAME);
        trackable.currentGeocache = new Trackable.CurrentGeocache(currentGeocacheCode, currentGeocacheName);

        int trackableTypeId = getInt(c, COL_TRACKABLETYPEID);
        String trackableTypeName = getString(c, COL_TRACKABLETYPENAME);
        trackable.trackableType = new Trackable.TrackableType(trackableTypeId, trackableTypeName);

        String ownerGuid = getString(c, COL_OWNERGUID);
        String holderGuid = getString(c, COL_HOLDERGUID);
        // Profiles are fetched only when retrieveOwners is true, and only for non-null GUIDs, with
        // one ProfileSummaryTable.getSummary call each. Both calls sit between dbw.c() and end().
        if (retrieveOwners) {
            g.f.c.a.h_2 transaction = dbw.c();
            try {
                if (ownerGuid != null) {
                    ProfileSummary owner = ProfileSummaryTable.getSummary(dbw, ownerGuid);
                    trackable.owner = owner;
                }
                if (holderGuid != null) {
                    ProfileSummary holder = ProfileSummaryTable.getSummary(dbw, holderGuid);
                    trackable.holder = holder;
                }
                // w() is reached only if both lookups return without throwing. end() sits in
                // finally so it runs either way.
                transaction.w();
            } finally {
                transaction.end();
            }
        }
        return trackable;
    }

    private static void insertTrackable(g.f.c.a dbw, Trackable toInsert) {
        // This is called only from saveTrackable, after updateTrackable returned 0.
        dbw.a("Trackable", toValues(toInsert), 5);
    }

    private static ContentValues toValues(Trackable toInsert) {
        // These per-field rules decide what a later updateTrackable call touches. A null owner
        // leaves OwnerGuid out of the values, so the stored owner is kept. A null holder or
        // current geocache writes explicit NULLs, which clears those columns.
        ContentValues values = new ContentValues();
        values.put(COL_NAME, toInsert.name);
        values.put("ReferenceCode", toInsert.referenceCode);
        values.put(COL_ICONURL, toInsert.iconUrl);
        values.put(COL_DISTANCETRAVELEDKM, toInsert.distanceTraveledInKilometers);
        values.put(COL_CURRENTGOAL, toInsert.currentGoal);
        values.put(COL_DESCRIPTION, toInsert.description);
        values.put(COL_DATERELEASED, dateToString(toInsert.dateReleased));
        values.put(COL_ALLOWEDTOBECOLLECTED, toInsert.allowedToBeCollected);
        values.put(COL_INHOLDERCOLLECTION, toInsert.inHolderCollection);
        values.put(COL_ISMISSING, toInsert.isMissing);
        values.put(COL_ISACTIVE, toInsert.isActive);
        values.put(COL_ISLOCKED, toInsert.isLocked);
        values.put(COL_JOURNEYSTEPSCOUNT, toInsert.journeyStepsCount);
        values.put(COL_OWNERIMAGESCOUNT, toInsert.ownerImagesCount);
        values.put(COL_ACTIVITYIMAGESCOUNT, toInsert.activityImagesCount);
        values.put(COL_ACTIVITYCOUNT, toInsert.activityCount);
        values.put(COL_SECRETCODE, toInsert.secretCode);
        values.put(COL_SECRETCODEHASH, toInsert.secretCodeHash);

        values.put(COL_STATE, toInsert.locationReleased.state);
        values.put(COL_ISOSTATECODE, toInsert.locationReleased.isoStateCode);
        values.put(COL_COUNTRY, toInsert.locationReleased.country);
        values.put(COL_ISOCOUNTRYCODE, toInsert.locationReleased.isoCountryCode);
        // LastModified is stamped with the write time, and the lastModified field of toInsert is
        // ignored.
        values.put(COL_LASTMODIFIED, System.currentTimeMillis());

        values.put(COL_DEFAULTIMAGE, toInsert.defaultImage);
        values.put(COL_PROMOTEXT, toInsert.promotionText);

        if(toInsert.owner != null) {
            values.put(COL_OWNERGUID, toInsert.owner.publicGuid);
        }
        if(toInsert.holder != null) {
            values.put(COL_HOLDERGUID, toInsert.holder.publicGuid);
        } else {
            values.put(COL_HOLDERGUID, (String) null);
        }
        if(toInsert.currentGeocache != null) {
            values.put(COL_CURRENTCACHECODE, toInsert.currentGeocache.gcCode);
            values.put(COL_CURRENTCACHENAME, toInsert.currentGeocache.name);
        } else {
            values.put(COL_CURRENTCACHECODE, (String) null);
            values.put(COL_CURRENTCACHENAME, (String) null);
        }

        // A null trackableType leaves both type columns out. An update then keeps the stored type,
        // and a fresh insert leaves them NULL.
        if (toInsert.trackableType != null) {
            values.put(COL_TRACKABLETYPEID, toInsert.trackableType.id);
            values.put(COL_TRACKABLETYPENAME, toInsert.trackableType.name);
        }

        return values;
    }

}
