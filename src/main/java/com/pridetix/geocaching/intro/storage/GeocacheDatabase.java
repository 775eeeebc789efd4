/*
 * Keeps the app's on-device geocache store in one SQLiteOpenHelper: it creates the schema at
 * version 31, steps older files up one version at a time, and hands every other operation to
 * static helpers for each table. Most reads and writes go through the shared storage field, which
 * is built over this helper; a few use getReadableDatabase or getWritableDatabase directly. Writes
 * with several steps are put between storage.c() and end(), and w() is reached only when no
 * earlier step threw. List changes finish with clearCaches, and waypoint edits queue
 * WaypointSyncService after the local write. The observe methods combine list rows, active codes
 * and draft codes to set flags on each geocache.
 */
package com.pridetix.geocaching.intro.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Pair;

import com.welviro.api.list.type.ListInfo;
import com.welviro.api.type.Geocache;
import com.welviro.api.type.GeocacheListItem;
import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.GeocacheDigitalTreasureEntityKt;
import com.pridetix.geocaching.intro.database2.DraftLogDao;
import com.pridetix.geocaching.intro.database2.GeocacheLogDao;
import com.pridetix.geocaching.intro.database2.GeocacheLogPhotoDao;
import com.pridetix.geocaching.intro.database2.GeocacheNoteDao;
import com.pridetix.geocaching.intro.database2.GeocachePhotoTable;
import com.pridetix.geocaching.intro.database2.GeocacheTable;
import com.pridetix.geocaching.intro.database2.JointListToTileTable;
import com.pridetix.geocaching.intro.database2.ListInfoTable;
import com.pridetix.geocaching.intro.database2.ListToGeocacheTable;
import com.pridetix.geocaching.intro.database2.MapTileTable;
import com.pridetix.geocaching.intro.database2.PendingFavoritesTable;
import com.pridetix.geocaching.intro.database2.PendingLogTable;
import com.pridetix.geocaching.intro.database2.ProfileSummaryTable;
import com.pridetix.geocaching.intro.database2.PromotionTable;
import com.pridetix.geocaching.intro.database2.SouvenirTable;
import com.pridetix.geocaching.intro.database2.TableDropper;
import com.pridetix.geocaching.intro.database2.TrackableLogTable;
import com.pridetix.geocaching.intro.database2.TrackableTable;
import com.pridetix.geocaching.intro.database2.UserWaypointTable;
import com.pridetix.geocaching.intro.database2.WaypointTable;
import com.pridetix.geocaching.intro.souvenirs.notification.database.SouvenirNotificationTableKt;
import com.pridetix.geocaching.intro.services.WaypointSyncService;
import com.pridetix.geocaching.intro.types.GeocacheLog;
import com.pridetix.geocaching.intro.types.Image;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.pridetix.geocaching.intro.types.PendingLog;
import com.pridetix.geocaching.intro.types.Trackable;
import com.pridetix.geocaching.intro.types.TrackableLog;
import com.pridetix.geocaching.intro.types.Waypoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class GeocacheDatabase extends SQLiteOpenHelper {
    /**
     * Used by most methods in this class. The constructor builds it over this helper, and reset
     * closes it and builds a new one, so any code that reads the field after a reset gets the new
     * instance.
     */
    g.f.c.a storage;

    public GeocacheDatabase(Context context) {
        // Opens geocaching.db at schema version 31 with the default cursor factory. The highest
        // case in onUpgrade is 31; if this number is raised without adding a case, the new version
        // runs only the default branch.
        super(context, "geocaching.db", null, 31);
        storage = new g.f.c.e_2.c().a().a(this, q.t.a.d());
    }

    public void reset(Context context) {
        // The order is close, delete, rebuild. The old wrapper is closed before the file is
        // removed, and a new one is built afterwards so that later calls through storage do not
        // reach the closed instance.
        storage.close();
        context.deleteDatabase("geocaching.db");
        storage = new g.f.c.e_2.c().a().a(this, q.t.a.d());
    }

    /**
     * Clears the list instead of adding anything. It deletes the list's geocache links, sets its
     * status to NOT_DOWNLOADED and then runs clearCaches. updateMapLists calls it to empty both
     * map lists before it refills one of them.
     */
    public void insertList(String listCode) {
        ListToGeocacheTable.deleteByList(storage, listCode);
        ListInfoTable.updateStatus(storage, listCode, ListInfo.DownloadStatus.NOT_DOWNLOADED);
        clearCaches();
    }

    public void saveListItems(List<GeocacheListItem> list) {
        // Geocache rows and note texts are written in one block. w() is reached only if every save
        // succeeded, and try-with-resources closes the handle on every exit, including one caused
        // by an exception.
        try (g.f.c.a.h_2 transaction = storage.c()) {
            GeocacheTable.saveListItems(storage, list);
            GeocacheNoteRepository repository = new GeocacheNoteRepository(this);
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                GeocacheListItem item = (GeocacheListItem) iterator.next();
                // Each note is stored under the item's reference code. getCallerSpecific() is
                // dereferenced, so every item needs a non-null value there; otherwise a
                // NullPointerException leaves the block before w().
                repository.saveNoteText(item.getReferenceCode(),
                        item.getCallerSpecific().getGeocacheNote());
            }
            transaction.w();
        }
    }

    public void deleteList(String listCode) {
        // The handle is ended in finally, so the return inside try and any exception both reach
        // end(). w() runs only after deleteList and clearCaches have both returned.
        g.f.c.a.h_2 transaction = storage.c();
        try {
            ListInfoTable.deleteList(storage, listCode);
            clearCaches();

            transaction.w();
            return;
        } finally {
            transaction.end();
        }
    }

    public void saveLegacyGeocaches(List<LegacyGeocache> list) {
        // No storage.c() block is opened here, unlike saveListItems, so any grouping of these
        // writes is left to GeocacheTable.saveGeocaches.
        GeocacheTable.saveGeocaches(storage, list);
    }

    public void deleteGeocacheNote(String code) {
        // Acts on GeocacheLogDao by geocache code; it makes no call to the note repository.
        GeocacheLogDao.deleteLogs(storage, code);
    }

    public void updateMapLists(List<GeocacheListItem> list) {
        // Nested calls each open their own handle from storage.c() while this one is still open;
        // w() on this outer handle is reached only if all of them returned.
        g.f.c.a.h_2 transaction = storage.c();
        try {
            insertList(ListInfo.LIST_INFO_MAP_FLOATING.referenceCode);
            insertList(ListInfo.LIST_INFO_MAP_SEARCH.referenceCode);
            // Both map lists are emptied first, and then only the search list is refilled. For
            // example, with items GC1 and GC2, the search list is linked to those two codes, while
            // the floating list gets no new links until moveToFloatingList adds one.
            addGeocachesToList(list, ListInfo.LIST_INFO_MAP_SEARCH);
            // The two clearCaches runs inside insertList happen while both map lists are empty;
            // this one comes after the search list has been refilled.
            clearCaches();

            transaction.w();
            return;
        } finally {
            transaction.end();
        }
    }

    public g.f.c.b getNoteQuery(String code) {
        return GeocacheLogDao.queryLogs(storage, code);
    }

    public LegacyGeocache getGeocache(String code) {
        // Loads the row together with its details, which observeGeocache does not do.
        LegacyGeocache previousGeocache = GeocacheTable.loadGeocacheWithDetails(storage, code);

        if (previousGeocache != null) {
            // Collects, from all drafts that are not in the DELETE state, a set of codes produced
            // by DeletedCodesMapper. The set is built again on every call and covers every
            // geocache, not only the requested one.
            Set<String> deletable = DraftLogDao.
                    listDraftsExcludingState(storage,
                            DraftLogDao.DraftState.DELETE,
                            DraftLogDao.toListItem)
                    .a(new DeletedCodesMapper())
                    .l()
                    .a();
            // Worked case: for geocache GC1, a set of {GC1, GC9} gives hasDraft true, and an empty
            // set gives false.
            previousGeocache.hasDraft = deletable.contains(previousGeocache.code);
        }
        // Returns null when no row matches the code, and no draft lookup runs in that case.
        return previousGeocache;

    }

    public List<Waypoint> getWaypoints() {
        // Reads through UserWaypointTable.getModified on the writable database instead of through
        // storage.
        return UserWaypointTable.getModified(getWritableDatabase());
    }

    public List<TrackableLog> getTrackableLogs(String code) {
        // Reads through the readable database, unlike the trackable lookups below, which go
        // through storage.
        return TrackableLogTable.queryByCode(getReadableDatabase(), code);
    }


    public q.e_2<LegacyGeocache> observeGeocache(final String code) {
        // The lookup sits inside call(), so this method itself reads nothing; the row is read each
        // time the Callable is invoked.
        return q.e_2.a(new Callable<LegacyGeocache>() {
            @Override
            public LegacyGeocache call() {
                // Uses loadGeocache without details, on the readable database, while the draft set
                // below is read through storage.
                LegacyGeocache previousGeocache = GeocacheTable.loadGeocache(getReadableDatabase(),
                        code);

                if (previousGeocache != null) {
                    Set<String> deleteCodes = DraftLogDao.
                            listDraftsExcludingState(storage,
                                    DraftLogDao.DraftState.DELETE,
                                    DraftLogDao.toListItem)
                            .a(new DeletedCodesMapper()).l().a();
                    previousGeocache.hasDraft = deleteCodes.contains(previousGeocache.code);
                    return previousGeocache;
                } else {
                    // A missing row becomes an IllegalStateException that names the code, where
                    // getGeocache would return null.
                    throw new IllegalStateException("No geocache found in db with code " + code);
                }
            }
        });
    }

    public q.e_2<Trackable> observeTrackable(String code) {
        // Looks the trackable up by reference code; observeTrackableById below uses the
        // secret-code lookup instead.
        return TrackableTable.findByReferenceCode(storage, code);
    }

    public q.e_2<Trackable> observeTrackableById(String code) {
        return TrackableTable.findBySecretCode(storage, code);
    }

    public q.e_2<List<Trackable>> observeTrackables(String code) {
        // Selects trackables by their current cache code, which is the same key that
        // deleteTrackable deletes by.
        return TrackableTable.findByCurrentCacheCode(storage, code);
    }

    @Override
    public void onConfigure(SQLiteDatabase database) {
        super.onConfigure(database);
        // SQLite leaves foreign key checks off unless a connection turns them on. Setting them
        // here, on every connection, means any foreign key clauses in the tables' schemas are
        // enforced for every method in this class.
        database.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs only when geocaching.db does not yet exist, and onUpgrade is skipped in that case.
        // Any table that an upgrade step creates must therefore also be created here, or a fresh
        // install will lack it.
        GeocacheLogDao.createTable(database);
        GeocacheTable.createTable(database);
        PendingLogTable.createTable(database);
        TrackableTable.createTable(database);
        WaypointTable.createTable(database);
        UserWaypointTable.createTable(database);
        GeocachePhotoTable.createTable(database);
        GeocacheLogPhotoDao.createTable(database);
        ProfileSummaryTable.createTable(database);
        TrackableLogTable.createTable(database);
        ListToGeocacheTable.createTable(database);
        ListInfoTable.createTable(database);
        PendingFavoritesTable.createTable(database);
        MapTileTable.createTable(database);
        JointListToTileTable.createTable(database);
        DraftLogDao.createTable(database);
        GeocacheNoteDao.createTable(database);
        SouvenirTable.createTable(database);
        SouvenirNotificationTableKt.createTable(database);
        PromotionTable.Companion.createTable(database);
    }

    // Each version step runs its own migration; a failing step is logged and the upgrade goes on.
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Runs once at the start of every upgrade, before any version step, whatever the old
        // version is.
        TableDropper.dropObsoleteTables(database);
        // Steps run for every version after the old one up to and including the new one. For
        // example, going from 28 to 31 runs cases 29, 30 and 31 in that order.
        int i = 1 + oldVersion;

        while (i <= newVersion) {
            // Version 9 has no case and goes to default, which does nothing. The same happens for
            // explicit case 1 and for any version above 31.
            switch (i) {
                case 2:
                    // An exception from a step skips the rest of that step but not later versions.
                    // For example, if GeocacheTable.dropTable throws in case 5, the waypoint
                    // tables in that case are not recreated, yet case 6 still runs.
                    try {
                        GeocacheTable.upgradeToVersion2(database);
                        GeocachePhotoTable.createTable(database);
                        GeocacheLogPhotoDao.createTable(database);
                    } catch (SQLiteException e) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                e);
                    }
                    break;
                case 3:
                    try {
                        // Dropping and recreating the table means the rebuilt geocache table
                        // starts with no rows; cases 3, 5 to 8 and 11 to 13 do this.
                        GeocacheTable.dropTable(database);
                        GeocacheTable.createTable(database);
                    } catch (SQLiteException e) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                e);
                    }
                    break;
                case 4:
                    try {
                        UserWaypointTable.createTable(database);
                    } catch (SQLiteException e) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                e);
                    }
                    break;
                case 5:
                    try {
                        GeocacheTable.dropTable(database);
                        GeocacheTable.createTable(database);
                        WaypointTable.dropTable(database);
                        WaypointTable.createTable(database);
                        UserWaypointTable.dropTable(database);
                        UserWaypointTable.createTable(database);
                    } catch (SQLiteException e) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                e);
                    }
                    break;
                case 6:
                    try {
                        GeocacheTable.dropTable(database);
                        GeocacheTable.createTable(database);
                        WaypointTable.dropTable(database);
                        WaypointTable.createTable(database);
                    } catch (SQLiteException e) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                e);
                    }
                    break;
                case 7:
                    try {
                        GeocacheTable.dropTable(database);
                        GeocacheTable.createTable(database);
                    } catch (SQLiteException e) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                e);
                    }
                    break;
                case 8:
                    try {
                        GeocacheTable.dropTable(database);
                        GeocacheTable.createTable(database);
                    } catch (SQLiteException e) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                e);
                    }
                    break;
                case 10:
                    try {
                        // All three tables are dropped before any of them is recreated.
                        // ProfileSummaryTable is first created at this step.
                        TrackableTable.dropTable(database);
                        TrackableLogTable.dropTable(database);
                        GeocacheLogDao.dropTable(database);
                        TrackableTable.createTable(database);
                        GeocacheLogDao.createTable(database);
                        TrackableLogTable.createTable(database);
                        ProfileSummaryTable.createTable(database);
                    } catch (SQLiteException e) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                e);
                    }
                    break;
                case 11:
                    try {
                        GeocacheTable.dropTable(database);
                        GeocacheTable.createTable(database);
                        TrackableTable.dropTable(database);
                        TrackableTable.createTable(database);
                    } catch (SQLiteException e) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                e);
                    }
                    break;
                case 12:
                    try {
                        // The two list tables are first created here, and case 13 then drops and
                        // recreates ListInfoTable.
                        ListInfoTable.createTable(database);
                        ListToGeocacheTable.createTable(database);
                        GeocacheTable.dropTable(database);
                        GeocacheTable.createTable(database);
                    } catch (SQLiteException e) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                e);
                    }
                    break;
                case 13:
                    try {
                        ListInfoTable.dropTable(database);
                        ListInfoTable.createTable(database);
                        GeocacheTable.dropTable(database);
                        GeocacheTable.createTable(database);
                    } catch (SQLiteException e) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                e);
                    }
                    break;
                case 14:
                    try {
                        GeocacheTable.upgradeToVersion14(database);
                    } catch (SQLiteException e) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                e);
                    }
                    break;
                case 15:
                    try {
                        PendingFavoritesTable.createTable(database);
                    } catch (SQLiteException e) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                e);
                    }
                    break;
                case 16:
                    try {
                        MapTileTable.createTable(database);
                        JointListToTileTable.createTable(database);
                    } catch (SQLiteException e) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                e);
                    }
                    break;
                case 17:
                    try {
                        // The same ListInfoTable.upgradeTable call also runs in cases 23, 24 and
                        // 26, so an upgrade from 16 to 31 runs it four times. It has to work on a
                        // table that earlier steps have already changed.
                        ListInfoTable.upgradeTable(database);
                    } catch (SQLiteException e) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                e);
                    }
                    break;
                case 18:
                    try {
                        // The drafts table is created before the pending log table is altered at
                        // this version.
                        DraftLogDao.createTable(database);
                        PendingLogTable.upgradeToVersion18(database);
                    } catch (SQLiteException e) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                e);
                    }
                    break;
                case 19:
                    try {
                        DraftLogDao.upgradeToVersion19(database);
                        PendingLogTable.upgradeToVersion19(database);
                    } catch (SQLiteException e) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                e);
                    }
                    break;
                case 20:
                    try {
                        // PendingLogTable.createTable runs again here; case 19 has already called
                        // upgradeToVersion19 on that table.
                        PendingLogTable.createTable(database);
                        DraftLogDao.upgradeTable(database);
                    } catch (SQLiteException e) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                e);
                    }
                    break;
                case 22:
                    try {
                        GeocacheTable.upgradeToVersion22(database);
                    } catch (SQLiteException e) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                e);
                    }
                    break;
                case 23:
                    try {
                        GeocacheNoteDao.createTable(database);
                        ListInfoTable.upgradeTable(database);
                    } catch (SQLiteException e) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                e);
                    }
                    break;
                case 24:
                    try {
                        ListInfoTable.upgradeTable(database);
                        GeocacheTable.upgradeToVersion24(database);
                        GeocacheLogDao.upgradeToVersion24(database);
                    } catch (SQLiteException e) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                e);
                    }
                    break;
                case 25:
                    try {
                        SouvenirTable.createTable(database);
                    } catch (SQLiteException e) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                e);
                    }
                    break;
                case 26:
                    RuntimeException migrationError;
                    try {
                        // If this call throws a SQLiteException, the outer catch skips both the
                        // coordinate migration and the list upgrade for version 26.
                        GeocacheTable.upgradeToVersion26(database);

                        try {
                            // Loads the geocaches whose codes WaypointTable reports for migration,
                            // then migrates each one's corrected coordinates in turn.
                            Iterator iterator = GeocacheTable.loadGeocaches(database,
                                    WaypointTable.queryCodesToMigrate(database)).iterator();
                            while (iterator.hasNext()) {
                                LegacyGeocache geocache =
                                        (LegacyGeocache) iterator.next();
                                WaypointTable.migrateCorrectedCoordinates(database, geocache);
                            }
                            // Reached only after every geocache has been migrated; any caught
                            // error skips it.
                            WaypointTable.finishCorrectedCoordinateMigration(database);
                        } catch (SQLiteException | IllegalStateException caught) {
                            // SQLiteException and IllegalStateException are both caught here and
                            // only logged, both to the log and to Crashlytics, so the migration
                            // failure does not end version 26.
                            migrationError = caught;
                            Log.e("GEO_SQL",
                                    "Error upgrading Database to version: " + i, migrationError);

                            Log.e("GEO_SQL",
                                    "Error migrating corrected coordinate waypoints", migrationError);
                            com.crashlytics.android.Crashlytics.getInstance().core.log("Error migrating corrected coordinate waypoints");
                            com.crashlytics.android.Crashlytics.getInstance().core.logException(migrationError);
                        }

                        // Runs even when the coordinate migration failed, because the inner catch
                        // absorbs that failure.
                        ListInfoTable.upgradeTable(database);
                    } catch (SQLiteException e) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i, e);
                    }
                    break;
                case 27:
                    try {
                        GeocacheLogDao.upgradeToVersion27(database);
                    } catch (SQLiteException e) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                e);
                    }
                    break;
                case 28:
                    try {
                        SouvenirNotificationTableKt.createTable(database);
                    } catch (SQLiteException ex) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(ex);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                ex);
                    }
                    break;
                case 29:
                    try {
                        PromotionTable.Companion.createTable(database);
                    } catch (SQLiteException ex) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(ex);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                ex);
                    }
                    break;
                case 30:
                    try {
                        PromotionTable.Companion.dropTable(database);
                        PromotionTable.Companion.createTable(database);
                    } catch (SQLiteException ex) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(ex);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                ex);
                    }
                    break;
                case 31:
                    try {
                        // The trackable table is dropped and rebuilt for the current version 31,
                        // so stored trackables are lost on this upgrade.
                        TrackableTable.dropTable(database);
                        TrackableTable.createTable(database);
                    } catch (SQLiteException ex) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(ex);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                ex);
                    }
                    break;

                case 21:
                    try {
                        // This case has no break: after DraftLogDao.upgradeTable it falls into the
                        // case 1 and default labels, which only break.
                        DraftLogDao.upgradeTable(database);
                    } catch (SQLiteException ex) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(ex);
                        Log.e("GEO_SQL",
                                "Error upgrading Database to version: " + i,
                                ex);
                    }
                case 1:
                default:
                    break;
            }
            // The counter is advanced after every version, whether its step succeeded, failed or
            // had no case.
            i++;
        }
    }

    public q.e_2<List<Trackable>> observeTrackablesForUser(String code) {
        // Selects trackables by holder code, the same key that deleteTrackableLogs deletes by.
        return TrackableTable.findByHolder(storage, code);
    }

    public void removeGeocache(String code) {
        // Acts through GeocacheTable.markFavorited for the code, on the writable database instead
        // of through storage.
        GeocacheTable.markFavorited(getWritableDatabase(), code);
    }

    public void removeLegacyGeocache(String code) {
        // Acts through GeocacheTable.clearNeedSync for the code.
        GeocacheTable.clearNeedSync(storage, code);
    }

    public void deleteTrackable(String code) {
        // w() runs only if the deletion returned; end() runs in finally on every exit.
        g.f.c.a.h_2 transaction = storage.c();
        try {
            TrackableTable.deleteByCacheCode(storage, code);
            transaction.w();
        } finally {
            transaction.end();
        }
    }

    public void deleteTrackableLogs(String code) {
        // Despite the method name, this removes rows from TrackableTable by holder code and makes
        // no call to TrackableLogTable.
        try (g.f.c.a.h_2 transaction = storage.c()) {
            TrackableTable.deleteByHolder(storage, code);
            transaction.w();
        }
    }

    public void removePendingLog(String code) {
        // Deletes through the writable database; savePendingLog and getPendingLogs use the same
        // table.
        PendingLogTable.deleteLog(getWritableDatabase(), code);
    }

    public q.e_2<List<ListInfo>> observeIncompleteLists() {
        // Emits lists whose status is INCOMPLETE; updateListStatus is the method here that sets a
        // list's status.
        return ListInfoTable.observeByStatus(storage, ListInfo.DownloadStatus.INCOMPLETE);
    }

    public List<Pair<String, LatLng>> getGeocacheLocations() {
        return GeocacheTable.queryLocations(storage);
    }

    public q.e_2<ListInfo> observeList(String listCode) {
        return ListInfoTable.observeList(storage, listCode);
    }

    public void refreshListStates() {
        // Acts on every list row at once, with no list code given.
        ListInfoTable.refreshStates(storage);
    }

    public void pruneLists() {
        ListInfoTable.pruneLists(storage);
    }

    public List<Waypoint> getAllWaypoints() {
        // Reads through UserWaypointTable.getDeleted on the writable database.
        return UserWaypointTable.getDeleted(getWritableDatabase());
    }

    public void saveLists(List<ListInfo> informations) {
        // Also called by moveToFloatingList and addGeocachesToList, each of which passes a
        // one-element list.
        ListInfoTable.saveLists(storage, informations);
    }

    public void moveToFloatingList(String code) {
        g.f.c.a.h_2 transaction = storage.c();
        try {
            // The floating list's row is saved before the link is added, so the link refers to a
            // list that already exists, including when foreign keys are enforced.
            saveLists(Collections.singletonList(ListInfo.LIST_INFO_MAP_FLOATING));
            addGeocacheToList(code, ListInfo.LIST_INFO_MAP_FLOATING.referenceCode);
            transaction.w();
            return;
        } finally {
            transaction.end();
        }
    }

    public void clearCaches() {
        // Stale geocaches are removed first, then abandoned treasures, then tiles. insertList,
        // deleteList, updateMapLists and updateListStatus all call this method.
        GeocacheTable.deleteStale(storage);
        // Uses the application-wide GeoApplication.instance, so it must be set before any list
        // change reaches this line.
        GeocacheDigitalTreasureEntityKt.purgeAbandonedTreasures(GeoApplication.instance);

        SQLiteDatabase database = getWritableDatabase();
        // Tiles are pruned through the writable database, after the geocache and treasure
        // clean-ups through storage have returned.
        JointListToTileTable.pruneTiles(database);
    }

    public void saveGeocaches(List<Geocache> geocaches) {
        try (g.f.c.a.h_2 transaction = storage.c()) {
            // Saves full geocache records, then the note text for each one, inside a single block.
            GeocacheTable.saveFullGeocaches(storage, geocaches);

            GeocacheNoteRepository repository = new GeocacheNoteRepository(this);
            Iterator iterator = geocaches.iterator();
            while (iterator.hasNext()) {
                // Each element is cast to GeocacheListItem, so every element must be of that type.
                // Otherwise a ClassCastException leaves the block before w() and the handle is
                // closed.
                GeocacheListItem item = (GeocacheListItem) iterator.next();
                repository.saveNoteText(item.getReferenceCode(),
                        item.getCallerSpecific().getGeocacheNote());
            }

            transaction.w();
        }
    }

    public void saveWaypoint(Waypoint waypoint, int direction, long syncDate) {
        // Records direction and syncDate on the user waypoint through
        // UserWaypointTable.markSynced; saveWaypointLocation passes the same arguments to
        // WaypointTable instead.
        UserWaypointTable.markSynced(getWritableDatabase(), waypoint, direction, syncDate);
    }

    public List<Waypoint> getLocalWaypoints() {
        // Reads through WaypointTable.queryUnsynced on the writable database.
        return WaypointTable.queryUnsynced(getWritableDatabase());
    }

    public boolean updateWaypoint(Context context, Waypoint waypoint, boolean isCompleted) {
        // The local write comes first, so the sync job queued next already finds the change.
        boolean updateCompleted = UserWaypointTable.setCompleted(
                getWritableDatabase(),
                waypoint,
                isCompleted);
        // The sync is queued whatever the write returned; the boolean result is only passed back
        // to the caller.
        WaypointSyncService.enqueue(context);
        return updateCompleted;
    }

    public void deleteUserWaypoints(String waypointName) {
        // Keyed by waypointName in PendingFavoritesTable, the same table that updateWaypointType
        // writes and getWaypointTypeCounts reads.
        PendingFavoritesTable.deleteFavorite(getWritableDatabase(), waypointName);
    }

    public void addGeocachesToList(List<GeocacheListItem> list, final ListInfo listInfo) {
        g.f.c.a.h_2 transaction = storage.c();

        try {
            // The list row is saved, then the geocache rows, and then the links, so each link is
            // written after both of the rows it names.
            ListInfoTable.saveLists(storage, Collections.singletonList(listInfo));
            GeocacheTable.saveListItems(storage, list);

            GeocacheNoteRepository repository = new GeocacheNoteRepository(GeocacheDatabase.this);
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                GeocacheListItem item = (GeocacheListItem) iterator.next();
                // For each item this adds a link to listInfo, stores its waypoints and stores its
                // note text, which requires a non-null getCallerSpecific().
                ListToGeocacheTable.insertLink(storage, item.getReferenceCode(),
                        listInfo.referenceCode);
                WaypointTable.insertListItem(storage, item);
                repository.saveNoteText(item.getReferenceCode(),
                        item.getCallerSpecific().getGeocacheNote());
            }

            transaction.w();
            return;
        } finally {
            transaction.end();
        }
    }

    public g.f.c.b observeLists() {
        // Returns the query from queryRecentLists through storage.
        return ListInfoTable.queryRecentLists(storage);
    }

    public void saveTrackables(List<Trackable> trackables) {
        // Each saveTrackable call opens its own handle inside this one; w() here is reached only
        // after every trackable has been saved.
        g.f.c.a.h_2 dbLock = storage.c();

        try {
            for (Trackable trackable : trackables) {
                saveTrackable(trackable);
            }

            dbLock.w();
        } finally {
            dbLock.end();
        }
    }

    public List<Pair<String, Integer>> getWaypointTypeCounts() {
        // Returns pairs of name and count from PendingFavoritesTable, as written by
        // updateWaypointType.
        return PendingFavoritesTable.getFavorites(getReadableDatabase());
    }

    public void deleteGeocachesInList(String listCode) {
        // Passes the list code to GeocacheTable.clearCorrectedLocation; saveGeocacheLocation sets
        // the corrected location through the same table.
        GeocacheTable.clearCorrectedLocation(storage, listCode);
    }

    public q.e_2<List<LegacyGeocache>> observeGeocachesInList(
            final String listCode,
            final boolean includeDetails) {

        // Combines three sources: the geocaches read from the list's rows, the set of active cache
        // codes, and the set of draft codes. Each result is then passed through the combiner
        // below.
        return q.e_2.a(
                ListToGeocacheTable.queryCachesInList(storage, listCode)
                        .e(new q.o.o_2<g.f.c.e_2.e_3, List<LegacyGeocache>>() {
                            @Override
                            public List<LegacyGeocache> call(g.f.c.e_2.e_3 observable) {
                                Cursor cursor = observable.a();
                                // number of caches requested to be loaded
                                int numGeocaches = cursor != null ? cursor.getCount() : 0;

                                // the list full of caches
                                List<LegacyGeocache> results = new ArrayList<>(numGeocaches);

                                // add caches to results
                                if (cursor != null) {
                                    // On an empty cursor, moveToFirst leaves it past the last row,
                                    // so the loop does not run and an empty list is returned. A
                                    // null cursor also yields an empty list.
                                    cursor.moveToFirst();
                                    while (!cursor.isAfterLast()) {
                                        LegacyGeocache geocache = GeocacheTable.readGeocache(
                                                cursor);
                                        // With includeDetails set, every row makes one more
                                        // loadDetails call through storage, so the cost grows with
                                        // the list size.
                                        if (includeDetails) {
                                            GeocacheTable.loadDetails(storage, geocache);
                                        }
                                        results.add(geocache);
                                        cursor.moveToNext();
                                    }
                                    // The cursor is closed here, after every row has been read.
                                    cursor.close();
                                }
                                return results;
                            }
                        }),
                ListToGeocacheTable.queryActiveCacheCodes(storage),
                DraftLogDao.listDraftsExcludingState(
                        storage,
                        DraftLogDao.DraftState.DELETE,
                        DraftLogDao.toListItem
                ).a(new DeletedCodesMapper()),
                new q.o.q_2<List<LegacyGeocache>, Set<String>, Set<String>, List<LegacyGeocache>>() {
                    @Override
                    public List<LegacyGeocache> a(List<LegacyGeocache> geocaches,
                                                  Set<String> savedGeocaches,
                                                  Set<String> cachesWithDrafts) {

                        for (LegacyGeocache geocache : geocaches) {
                            // Worked case: a geocache GC1 that is not lite and whose code is in
                            // the active set gets setCoordinatesMissing(true). If it is lite, or
                            // GC1 is not in that set, it gets false.
                            boolean missingCoords = !geocache.isLite &&
                                    savedGeocaches.contains(geocache.code);
                            geocache.setCoordinatesMissing(missingCoords);

                            geocache.hasDraft = cachesWithDrafts.contains(geocache.code);
                        }

                        // The combiner changes the geocaches in place and returns the same list
                        // instance it received.
                        return geocaches;
                    }
                }
        );
    }

    public List<PendingLog> getPendingLogs() {
        // Reads through the readable database.
        return PendingLogTable.getPendingLogs(getReadableDatabase());
    }

    public void updateGeocache(String code, g.c.a.b.a status) {
        // Passes the status to GeocacheTable.markLogState on the writable database.
        GeocacheTable.markLogState(getWritableDatabase(), code, status);
    }

    public void saveGeocacheLogs(List<GeocacheLog> logs, String geocacheNote) {
        // The geocacheNote is passed along with the logs in a single call.
        GeocacheLogDao.saveLogs(storage, logs, geocacheNote);
    }

    public List<Image> getImages(int imageLoadFlags) {
        // The flags are passed unchanged to GeocacheLogPhotoDao.listImages.
        return GeocacheLogPhotoDao.listImages(storage, imageLoadFlags);
    }

    public void addCodesToList(List<String> geocacheCodes, String listCode) {
        // All links are added in one block; w() runs only after every code has been linked to
        // listCode.
        g.f.c.a.h_2 transaction = storage.c();

        try {
            for (String anItem : geocacheCodes) {
                ListToGeocacheTable.insertLink(storage, anItem, listCode);
            }

            transaction.w();
            return;
        } finally {
            transaction.end();
        }
    }

    public void updateWaypointType(String waypointName, int count) {
        // Writes the name and count pair that getWaypointTypeCounts returns.
        PendingFavoritesTable.insertFavorite(getWritableDatabase(), waypointName, count);
    }

    public void savePendingLog(PendingLog pendingWaypoint) {
        PendingLogTable.savePendingLog(getWritableDatabase(), pendingWaypoint);
    }

    public Waypoint saveWaypointForList(Waypoint waypoint, String code, int direction) {
        // Returns whatever Waypoint UserWaypointTable.saveWaypoint gives back, instead of the
        // argument itself.
        return UserWaypointTable.saveWaypoint(storage, waypoint, code, direction);
    }

    public void saveWaypointLocation(Waypoint waypoint, int direction, long syncDate) {
        // Records direction and syncDate on WaypointTable; saveWaypoint does the same on
        // UserWaypointTable.
        WaypointTable.updateSyncState(getWritableDatabase(), waypoint, direction, syncDate);
    }

    public void moveGeocacheToList(String code, String listCode) {
        // Only the link between code and listCode is deleted here; no link to any other list is
        // added.
        ListToGeocacheTable.deleteLink(storage, code, listCode);
    }

    public boolean deleteWaypointAndSync(Context context, Waypoint waypoint) {
        // The delete runs before the sync is queued, and the result is returned whatever the sync
        // does.
        boolean deleteResult = UserWaypointTable.deleteOrMarkDeleted(getWritableDatabase(),
                waypoint);
        WaypointSyncService.enqueue(context);
        return deleteResult;
    }

    public boolean deleteWaypoint(Waypoint waypoint) {
        // Unlike deleteWaypointAndSync, this queues no WaypointSyncService job.
        return UserWaypointTable.deleteWaypoint(getWritableDatabase(), waypoint);
    }

    public boolean updateWaypointState(Context context,
                                       Waypoint waypoint,
                                       boolean isCompleted) {
        // Acts on WaypointTable, while updateWaypoint acts on UserWaypointTable; both queue the
        // sync afterwards.
        boolean updateCompleted = WaypointTable.updateCompleted(
                getWritableDatabase(),
                waypoint,
                isCompleted);
        WaypointSyncService.enqueue(context);
        return updateCompleted;
    }

    public boolean updateWaypointLocation(Context context,
                                          Waypoint waypoint,
                                          LatLng latLng) {
        // The location change is written before the sync is queued.
        boolean updateResult = WaypointTable.updateLocation(getWritableDatabase(),
                waypoint,
                latLng);
        WaypointSyncService.enqueue(context);
        return updateResult;
    }

    public void saveGeocacheLocation(String code, LatLng location) {
        // Stores the corrected location for the code through storage.
        GeocacheTable.setCorrectedLocation(storage, code, location);
    }

    public void saveTrackable(Trackable trackable) {
        g.f.c.a.h_2 transaction = storage.c();

        try {
            // The owner and holder summaries are saved before the trackable row, and a null owner
            // or holder is skipped.
            if (trackable.owner != null) {
                ProfileSummaryTable.saveSummary(storage, trackable.owner);
            }

            if (trackable.holder != null) {
                ProfileSummaryTable.saveSummary(storage, trackable.holder);
            }

            TrackableTable.saveTrackable(storage, trackable);
            // w() is reached only if the summaries and the trackable were all saved.
            transaction.w();
        } finally {
            transaction.end();
        }
    }

    public void saveTrackableLogs(List<TrackableLog> logs) {
        g.f.c.a.h_2 transaction = storage.c();

        try {
            for (TrackableLog entry : logs) {
                // For each log, the summary of its logger is saved before the log itself.
                ProfileSummaryTable.saveSummary(storage, entry.loggedBy);
                TrackableLogTable.insertLog(storage, entry);
            }

            transaction.w();
            return;
        } finally {
            transaction.end();
        }
    }

    public void resetLists() {
        // Acts on all list rows at once through ListInfoTable.cleanupLists.
        ListInfoTable.cleanupLists(storage);
    }

    public q.e_2<List<LegacyGeocache>> observeCachesWithDrafts(
            final String listCode,
            final boolean includeDetails) {

        // Rows are read in the query mapping, as in observeGeocachesInList.
        return q.e_2.b(
                ListToGeocacheTable.queryCachesInList(storage, listCode)
                        .e(new q.o.o_2<g.f.c.e_2.e_3, List<LegacyGeocache>>() {
                            @Override
                            public List<LegacyGeocache> call(g.f.c.e_2.e_3 query) {
                                Cursor cursor = query.a();
                                // The cursor is dereferenced without a null check, so the query
                                // must supply a non-null cursor.
                                List<LegacyGeocache> results = new ArrayList<>(cursor.getCount());

                                cursor.moveToFirst();
                                while (!cursor.isAfterLast()) {
                                    LegacyGeocache geocache = GeocacheTable.readGeocache(cursor);
                                    if (includeDetails) {
                                        GeocacheTable.loadDetails(storage, geocache);
                                    }
                                    results.add(geocache);
                                    cursor.moveToNext();
                                }
                                // The cursor is closed after every row has been read and before
                                // the list is returned.
                                cursor.close();
                                return results;
                            }
                        }),
                ListToGeocacheTable.queryActiveCacheCodes(storage),
                DraftLogDao.listDraftsExcludingState(
                        storage,
                        DraftLogDao.DraftState.DELETE,
                        DraftLogDao.toListItem
                ).a(new DeletedCodesMapper()),
                new q.o.q_2<List<LegacyGeocache>, Set<String>, Set<String>, List<LegacyGeocache>>() {
                    @Override
                    public List<LegacyGeocache> a(List<LegacyGeocache> results,
                                                  Set<String> savedGeocaches,
                                                  Set<String> cachesWithDrafts) {

                        // Uses the same rule as observeGeocachesInList: coordinates are flagged
                        // missing only for a geocache that is not lite and whose code is in the
                        // active set.
                        for (LegacyGeocache geocache : results) {
                            boolean coordinatesMissing = !geocache.isLite &&
                                    savedGeocaches.contains(geocache.code);
                            geocache.setCoordinatesMissing(coordinatesMissing);

                            geocache.hasDraft = cachesWithDrafts.contains(geocache.code);
                        }

                        return results;
                    }
                }
        );
    }

    public void addGeocacheToList(String code, String listCode) {
        // Adds a single link without a storage.c() block; moveToFloatingList calls it inside its
        // own block.
        ListToGeocacheTable.insertLink(storage, code, listCode);
    }

    public void addGeocodesToList(String listCode, List<String> geocacheCodes) {
        // Removes every link of listCode whose code is not in geocacheCodes. No links are added
        // here.
        ListToGeocacheTable.deleteExcept(storage, listCode, geocacheCodes);
    }

    public void updateListStatus(String referenceCode, ListInfo.DownloadStatus status) {
        // The status is written before clearCaches runs, so the clean-up already sees the new
        // status.
        ListInfoTable.updateStatus(storage, referenceCode, status);
        clearCaches();
    }
}
