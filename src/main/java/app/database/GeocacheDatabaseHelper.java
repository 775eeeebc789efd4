/*
 * Stores the app's geocaches, lists, waypoints and trackables in a SQLite file and manages that
 * file's schema. SQLiteOpenHelper creates the schema on a fresh install and migrates it step by
 * step on upgrade. Nearly every method passes the work to a static table class, giving it either
 * the sqlbrite wrapper or the plain SQLiteDatabase. Multi-step writes open a sqlbrite transaction,
 * mark it successful only after the last step, and end it in finally or try-with-resources, so a
 * throwing step rolls back the earlier ones. The observe methods return RxJava 1 observables built
 * on sqlbrite queries, merged with draft data from GeoDatabase's draft DAO bridged over from
 * RxJava 2.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Pair;

import app.drafts.DraftsKt;
import app.scheduling.DatabaseScheduler;
import app.souvenir.SouvenirTablesKt;

import com.welviro.api.list.type.ListInfo;
import com.welviro.api.type.Geocache;
import com.welviro.api.type.GeocacheListItem;
import com.welviro.commons.log.GeocacheLogType;
import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger;
import com.pridetix.geocaching.intro.database.GeoDatabase;
import com.pridetix.geocaching.intro.database2.PendingFavoritesTable;
import com.pridetix.geocaching.intro.database2.PendingLogTable;
import com.pridetix.geocaching.intro.db.tables.GeocacheNoteTable;
import com.pridetix.geocaching.intro.db.tables.GeocachePhotoTable;
import com.pridetix.geocaching.intro.db.tables.GeocacheTable;
import com.pridetix.geocaching.intro.db.tables.ListInfoTable;
import com.pridetix.geocaching.intro.db.tables.ListToGeocacheTable;
import com.pridetix.geocaching.intro.db.tables.ProfileSummaryTable;
import com.pridetix.geocaching.intro.db.tables.DraftLogTable;
import com.pridetix.geocaching.intro.db.tables.TableRegistry;
import com.pridetix.geocaching.intro.db.tables.TrackableLogTable;
import com.pridetix.geocaching.intro.db.tables.TrackableTable;
import com.pridetix.geocaching.intro.db.tables.UserWaypointTable;
import com.pridetix.geocaching.intro.db.tables.WaypointTable;
import com.pridetix.geocaching.intro.geocache.GeocacheRepoKtKt;
import com.pridetix.geocaching.intro.services.WaypointSyncWorker;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.pridetix.geocaching.intro.types.PendingLog;
import com.pridetix.geocaching.intro.types.ProfileSummary;
import com.pridetix.geocaching.intro.types.Trackable;
import com.pridetix.geocaching.intro.types.TrackableLog;
import com.pridetix.geocaching.intro.types.Waypoint;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import hu.akarnokd.rxjava.interop.RxJavaInterop;

import io.reactivex.BackpressureStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import rx.Observable;

/**
 * Single owner of the database file and its sqlbrite wrapper; callers reach the tables through
 * these methods or through getBriteDb.
 */
public class GeocacheDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Built in the field initializer, so it wraps this helper before the constructor body runs,
     * and DatabaseScheduler supplies the scheduler its queries use. recreateDatabase replaces it,
     * so any reference taken earlier goes stale.
     */
    BriteDatabase database = new SqlBrite.Builder().build().wrapDatabaseHelper(this, DatabaseScheduler.get());

    /**
     * Used only by setTrackableSyncDate to reach shared preferences; recreateDatabase takes its
     * own context argument.
     */
    private final Context context;

    /** The sqlbrite wrapper that the table classes and repositories query through. */
    public BriteDatabase getBriteDb() {
        return this.database;
    }

    public GeocacheDatabaseHelper(Context context) {
        // Schema version 38 matches the last case in onUpgrade's switch, so raising it needs a new
        // case there, or the new version does nothing.
        super(context, "geocaching.db", null, 38);
        this.context = context;
    }

    /**
     * Turns each cursor row into a LegacyGeocache, optionally loads its details, then sets the
     * flag and draft guid before closing the cursor. A cache is flagged only when it is not lite
     * and its code is in sentCodes, so a lite cache whose code is in sentCodes stays unflagged. An
     * empty cursor gives an empty list, because isAfterLast is already true right after
     * moveToFirst.
     */
    private List<LegacyGeocache> readGeocaches(boolean fillDetails, Cursor geocaches, Set sentCodes, List drafts) {
        List<LegacyGeocache> result = new ArrayList<>(geocaches.getCount());
        geocaches.moveToFirst();
        while (!geocaches.isAfterLast()) {
            LegacyGeocache geocache = GeocacheTable.fromCursor(geocaches);
            if (fillDetails) {
                GeocacheTable.fillDetails(this.database, geocache);
            }
            geocache.setFlagged(!geocache.isLite && sentCodes.contains(geocache.code));
            geocache.draftGuid = DraftsKt.findValueByGeoRefCode(drafts, geocache.code);
            result.add(geocache);
            geocaches.moveToNext();
        }
        // The cursor is closed here, so each call needs a fresh cursor that nothing else is still
        // reading.
        geocaches.close();
        return result;
    }

    /**
     * Uses the same row loop as readGeocaches but sets no flags or draft guids;
     * observeGeocachesForList adds those later. A null cursor from query.run gives an empty list.
     */
    private List<LegacyGeocache> readGeocachesFromQuery(boolean fillDetails, SqlBrite.Query query) {
        Cursor cursor = query.run();
        List<LegacyGeocache> newArrayList = new ArrayList<>(cursor != null ? cursor.getCount() : 0);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                LegacyGeocache fromCursor = GeocacheTable.fromCursor(cursor);
                if (fillDetails) {
                    GeocacheTable.fillDetails(this.database, fromCursor);
                }
                newArrayList.add(fromCursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return newArrayList;
    }

    public void addGeocacheToList(String code, String listReferenceCode) {
        ListToGeocacheTable.addCacheToList(this.database, code, listReferenceCode);
    }

    public void addGeocodesToList(List<String> codes, String listReferenceCode) {
        // One transaction covers the whole batch, so every link commits together, and sqlbrite
        // notifies its queries once when it ends rather than once per code.
        BriteDatabase.Transaction mainTransaction = this.database.newTransaction();
        try {
            for (String code : codes) {
                ListToGeocacheTable.addCacheToList(this.database, code, listReferenceCode);
            }
            mainTransaction.markSuccessful();
        } finally {
            mainTransaction.end();
        }
    }

    /**
     * Puts a geocode on the floating map list, creating the list row and a bare geocache row first
     * if either is missing, all in one transaction.
     */
    public void addToFloatingList(String geocode) {
        BriteDatabase.Transaction mainTransaction = this.database.newTransaction();
        try {
            ListInfo mapList = ListInfo.LIST_INFO_MAP_FLOATING;
            // The floating list's own row is stored before the link below names it.
            saveListInfos(Collections.singletonList(mapList));
            // Only a code with no stored geocache gets the skeleton row; an existing row is left
            // untouched.
            if (GeocacheTable.getGeocache(getReadableDatabase(), geocode) == null) {
                ContentValues skeleton = new ContentValues();
                skeleton.put("Code", geocode);
                // The skeleton holds just the code and the lite mark; the flag checks in this
                // class skip lite caches.
                skeleton.put("IsLite", true);
                // 4 = SQLiteDatabase.CONFLICT_IGNORE
                this.database.insert("Geocache", skeleton, 4);
            }
            addGeocacheToList(geocode, mapList.referenceCode);
            mainTransaction.markSuccessful();
        } finally {
            mainTransaction.end();
        }
    }

    public void clearGeocacheList(String listReferenceCode) {
        ListToGeocacheTable.removeAllFromList(this.database, listReferenceCode);
    }

    public void resetInterruptedDownloads() {
        ListInfoTable.resetInterruptedDownloads(this.database);
    }

    public void clearListInfos() {
        ListInfoTable.ensureDefaultData(this.database);
    }

    public Waypoint createWaypoint(Waypoint wpt, String geocacheCode, int syncState) {
        return UserWaypointTable.insertUserWaypoint(this.database, wpt, geocacheCode, syncState);
    }

    public void clearCorrectedCoordinates(String code) {
        GeocacheTable.clearCorrectedCoordinates(this.database, code);
    }

    public void markGeocacheFavorited(String code) {
        // Passes the plain SQLiteDatabase from getWritableDatabase, not the sqlbrite wrapper that
        // most writers here use.
        GeocacheTable.markFavorited(getWritableDatabase(), code);
    }

    public void deleteListInfo(String listReferenceCode) {
        // The list delete and the stale-geocache sweep share one transaction, so if either throws,
        // the list stays in place.
        BriteDatabase.Transaction mainTransaction = this.database.newTransaction();
        try {
            ListInfoTable.deleteList(this.database, listReferenceCode);
            deleteStaleGeocaches();
            mainTransaction.markSuccessful();
        } finally {
            mainTransaction.end();
        }
    }

    public boolean deleteWaypoint(Waypoint wpt) {
        // The sync worker is scheduled whatever the result, even when nothing was changed.
        boolean changed = UserWaypointTable.deleteOrMarkUserWaypoint(getWritableDatabase(), wpt);
        WaypointSyncWorker.Companion.schedule();
        return changed;
    }

    public void deleteTrackablesByCacheCode(String cacheCode) {
        BriteDatabase.Transaction mainTransaction = this.database.newTransaction();
        try {
            TrackableTable.countByCacheCode(this.database, cacheCode);
            mainTransaction.markSuccessful();
        } finally {
            mainTransaction.end();
        }
    }

    public LegacyGeocache getGeocache(String code) {
        return GeocacheTable.getGeocache(getReadableDatabase(), code);
    }

    public List<Pair<String, LatLng>> getUnsyncedCorrectedCoordinates() {
        return GeocacheTable.getPendingCorrections(this.database);
    }

    /**
     * Returns null for an unknown code, and then neither GeoDatabase lookup runs; otherwise it
     * attaches the draft guid and the highly-favorited flag from the DAOs.
     */
    public LegacyGeocache getGeocacheWithDetails(String code) {
        LegacyGeocache result = GeocacheTable.getFullGeocache(this.database, code);
        if (result != null) {
            result.draftGuid = GeoDatabase.Companion.getOrCreate().getDraftDao().getGuidForGeocache(result.code);
            Boolean isHighlyFavorited = GeoDatabase.Companion.getOrCreate().getHighlyFavoritedDao().isHighlyFavorited(result.code);
            // A null answer from the DAO counts as not highly favorited.
            result.isHighlyFavorited = isHighlyFavorited != null && isHighlyFavorited.booleanValue();
        }
        return result;
    }

    public List<Waypoint> getSpecialWaypoints() {
        return WaypointTable.getSpecialWaypoints(getWritableDatabase());
    }

    public List<Waypoint> getPendingWaypoints() {
        return UserWaypointTable.getUnsyncedUserWaypoints(getWritableDatabase());
    }

    /** Codes of the geocaches whose favorite is still waiting to be sent, each with its retry count. */
    public List<Pair<String, Integer>> getAllPendingFavs() {
        return PendingFavoritesTable.getFavorites(getReadableDatabase());
    }

    /** Logs written offline that were never posted (the old PendingLog2 table). */
    public List<PendingLog> getAllPendingLogs() {
        return PendingLogTable.getPendingLogs(getReadableDatabase());
    }

    /**
     * Empties the old drafts, pending logs and pending favorites once they have been moved to the
     * new tables. Goes through the sqlbrite wrapper so the draft queries see the change.
     */
    public void clearDraftsAndPendingLogs() {
        BriteDatabase.Transaction transaction = this.database.newTransaction();
        try {
            // A null where clause deletes every row of the table; all three deletes commit or roll
            // back together.
            this.database.delete("DraftLogs", null);
            this.database.delete("PendingLog2", null);
            this.database.delete("PendingFavorites", null);
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    public List<TrackableLog> getTrackableLogs(String trackableRef) {
        return TrackableLogTable.queryByReferenceCode(getReadableDatabase(), trackableRef);
    }

    public Waypoint getWaypointById(int localId) {
        return UserWaypointTable.getUserWaypointByLocalId(localId, getWritableDatabase());
    }

    public List<Waypoint> getDeletedUserWaypoints() {
        return UserWaypointTable.getDeletedUserWaypoints(getWritableDatabase());
    }

    public boolean deleteUserWaypoint(Waypoint wpt) {
        return UserWaypointTable.deleteUserWaypoint(getWritableDatabase(), wpt);
    }

    public void incrementListCount(String listReferenceCode) {
        BriteDatabase.Transaction mainTransaction = this.database.newTransaction();
        try {
            // The reference code is a bound parameter rather than part of the SQL text.
            this.database.execute("UPDATE ListInfo SET count = count + 1 WHERE referenceCode = ?", listReferenceCode);
            refreshListCounts();
            mainTransaction.markSuccessful();
        } finally {
            mainTransaction.end();
        }
    }

    public boolean isInList(String code) {
        return ListToGeocacheTable.isCacheDownloading(this.database, code);
    }

    /**
     * Three separate writes with no enclosing transaction: links removed, status set to
     * NOT_DOWNLOADED, then deleteStaleGeocaches.
     */
    public void markListNotDownloaded(String listReferenceCode) {
        clearGeocacheList(listReferenceCode);
        ListInfoTable.updateDownloadStatus(this.database, listReferenceCode, ListInfo.DownloadStatus.NOT_DOWNLOADED);
        deleteStaleGeocaches();
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase db) {
        GeocacheTable.createTable(db);
        TrackableTable.createTable(db);
        WaypointTable.createTable(db);
        UserWaypointTable.createTable(db);
        GeocachePhotoTable.createTable(db);
        ProfileSummaryTable.createTable(db);
        TrackableLogTable.createTable(db);
        ListToGeocacheTable.createTable(db);
        ListInfoTable.createTable(db);
        GeocacheNoteTable.createTable(db);
        DraftLogTable.createTable(db);
        PendingLogTable.createTable(db);
        PendingFavoritesTable.createTable(db);
        SouvenirTablesKt.createTable(db);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        long startTime = System.currentTimeMillis();
        TableRegistry.dropAll(db);
        // Each schema step runs on its own; a failed step is reported and the next one still runs.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            try {
                switch (version) {
                    case 2:
                        GeocacheTable.deleteAll(db);
                        GeocachePhotoTable.createTable(db);
                        break;
                    case 3:
                        GeocacheTable.dropTable(db);
                        GeocacheTable.createTable(db);
                        break;
                    case 4:
                        UserWaypointTable.createTable(db);
                        break;
                    case 5:
                        GeocacheTable.dropTable(db);
                        GeocacheTable.createTable(db);
                        WaypointTable.dropTable(db);
                        WaypointTable.createTable(db);
                        UserWaypointTable.dropTable(db);
                        UserWaypointTable.createTable(db);
                        break;
                    case 6:
                        GeocacheTable.dropTable(db);
                        GeocacheTable.createTable(db);
                        WaypointTable.dropTable(db);
                        WaypointTable.createTable(db);
                        break;
                    case 7:
                        GeocacheTable.dropTable(db);
                        GeocacheTable.createTable(db);
                        break;
                    case 8:
                        GeocacheTable.dropTable(db);
                        GeocacheTable.createTable(db);
                        break;
                    case 10:
                        TrackableTable.dropTable(db);
                        TrackableLogTable.dropTable(db);
                        TrackableTable.createTable(db);
                        TrackableLogTable.createTable(db);
                        ProfileSummaryTable.createTable(db);
                        break;
                    case 11:
                        GeocacheTable.dropTable(db);
                        GeocacheTable.createTable(db);
                        TrackableTable.dropTable(db);
                        TrackableTable.createTable(db);
                        break;
                    case 12:
                        ListInfoTable.createTable(db);
                        ListToGeocacheTable.createTable(db);
                        GeocacheTable.dropTable(db);
                        GeocacheTable.createTable(db);
                        break;
                    case 13:
                        ListInfoTable.dropTable(db);
                        ListInfoTable.createTable(db);
                        GeocacheTable.dropTable(db);
                        GeocacheTable.createTable(db);
                        break;
                    case 14:
                        GeocacheTable.addGeotourColumns(db);
                        break;
                    case 17:
                        ListInfoTable.resetInterruptedDownloadsInTransaction(db);
                        break;
                    case 22:
                        GeocacheTable.addFoundDateColumns(db);
                        break;
                    case 23:
                        GeocacheNoteTable.createTable(db);
                        ListInfoTable.resetInterruptedDownloadsInTransaction(db);
                        break;
                    case 24:
                        ListInfoTable.resetInterruptedDownloadsInTransaction(db);
                        GeocacheTable.addAttributesColumn(db);
                        break;
                    case 26:
                        GeocacheTable.addCorrectedCoordinateColumns(db);
                        // This step has its own try, so a failed waypoint move is logged while the
                        // download reset below still runs for version 26.
                        try {
                            List<LegacyGeocache> correctedGeocaches = GeocacheTable.loadGeocachesForWaypoints(db, WaypointTable.getUnsyncedWaypoints(db));
                            for (LegacyGeocache legacyGeocache : correctedGeocaches) {
                                WaypointTable.insertFromGeocache(db, legacyGeocache);
                            }
                            WaypointTable.deleteInvalidWaypoints(db);
                        } catch (SQLiteException | IllegalStateException e) {
                            Log.e("GEO_SQL", "Error upgrading Database to version: " + version, e);
                            Log.e("GEO_SQL", "Error migrating corrected coordinate waypoints", e);
                            CrashLogger.debug("DatabaseHelper", "Error migrating corrected coordinate waypoints");
                            CrashLogger.recordException(e);
                        }
                        ListInfoTable.resetInterruptedDownloadsInTransaction(db);
                        break;
                    case 28:
                        SouvenirTablesKt.createTable(db);
                        break;
                    case 31:
                        TrackableTable.dropTable(db);
                        TrackableTable.createTable(db);
                        break;
                    case 32:
                        GeocacheTable.addOwnerRefCodeColumn(db);
                        break;
                    case 34:
                        SouvenirTablesKt.dropTable(db);
                        break;
                    case 35:
                        GeocacheTable.addHighlyFavoritedColumn(db);
                        break;
                    case 36:
                        GeocacheTable.addEventColumns(db);
                        break;
                    case 37:
                        GeocacheTable.addUnlockedColumn(db);
                        break;
                    case 38:
                        GeocacheTable.addUnpublishedStateColumn(db);
                        break;
                }
            } catch (SQLiteException e) {
                CrashLogger.recordException(e);
                Log.e("GEO_SQL", "Error upgrading Database to version: " + version, e);
            }
            // Elapsed time is measured from the start of the whole upgrade, so each pass of the
            // loop logs a running total rather than that step's own time.
            String format = String.format(Locale.US, "Upgrading database from %d to %d took %d milliseconds.", Integer.valueOf(oldVersion), Integer.valueOf(newVersion), Long.valueOf(System.currentTimeMillis() - startTime));
            CrashLogger.debug("Database Upgrade", format);
        }
    }

    public void recreateDatabase(Context context) {
        // Closes the current wrapper and deletes the file. The next access reopens the database
        // through this helper, and because the file is gone, onCreate builds the schema again.
        this.database.close();
        context.deleteDatabase("geocaching.db");
        // Built the same way as the field initializer, so queries made after this run against the
        // new file; results taken earlier from getBriteDb still point at the closed wrapper.
        this.database = new SqlBrite.Builder().build().wrapDatabaseHelper(this, DatabaseScheduler.get());
    }

    public void deleteStaleGeocaches() {
        GeocacheTable.deleteStaleGeocaches(this.database);
    }

    public void refreshListCounts() {
        ListInfoTable.clearAll(this.database);
    }

    public void clearCorrectedSync(String code) {
        GeocacheTable.clearCorrectedSync(this.database, code);
    }

    public void removeGeocacheFromList(String code, String listReferenceCode) {
        ListToGeocacheTable.removeCacheFromList(this.database, code, listReferenceCode);
    }

    public Observable<List<ListInfo>> observeIncompleteListInfos() {
        return ListInfoTable.observeListsByStatus(this.database, ListInfo.DownloadStatus.INCOMPLETE);
    }

    /**
     * Emits a list's geocaches, re-reading every row whenever the list query, the downloaded codes
     * or the drafts emit. offline and listReferenceCode choose the query, and loadDetails decides
     * whether each row also gets its details.
     */
    public Observable<List<LegacyGeocache>> observeGeocaches(String listReferenceCode, boolean offline, boolean loadDetails) {
        // Each emission rebuilds the list from the latest query, downloaded codes and draft pairs.
        // LATEST keeps only the newest draft list when the consumer falls behind.
        // The query runs in the combiner: each emission reads a new cursor, which readGeocaches closes.
        return Observable.combineLatest(ListToGeocacheTable.observeCacheList(this.database, offline, listReferenceCode),
                ListToGeocacheTable.observeDownloadedCodes(this.database),
                RxJavaInterop.toV1Observable(GeoDatabase.Companion.getOrCreate().getDraftDao().observeAllDrafts().map(DraftsKt::toGeoRefPairs), BackpressureStrategy.LATEST),
                (query, sentCodes, drafts) -> readGeocaches(loadDetails, query.run(), sentCodes, drafts));
    }

    public Observable<List<LegacyGeocache>> observeGeocachesForList(String listReferenceCode, boolean offline, boolean loadDetails) {
        // Rows are read only when the list query emits. When only the downloaded codes or the
        // drafts change, the combiner updates the last list's objects in place and emits that same
        // list instance again.
        return Observable.combineLatest(ListToGeocacheTable.observeCacheList(this.database, offline, listReferenceCode).map(query -> readGeocachesFromQuery(loadDetails, query)),
                ListToGeocacheTable.observeDownloadedCodes(this.database),
                RxJavaInterop.toV1Observable(GeoDatabase.Companion.getOrCreate().getDraftDao().observeAllDrafts().map(DraftsKt::toGeoRefPairs), BackpressureStrategy.LATEST),
                (geocaches, sentCodes, drafts) -> {
                    for (LegacyGeocache geocache : geocaches) {
                        geocache.setFlagged(!geocache.isLite && sentCodes.contains(geocache.code));
                        geocache.draftGuid = DraftsKt.findValueByGeoRefCode(drafts, geocache.code);
                    }
                    return geocaches;
                });
    }

    public com.squareup.sqlbrite.QueryObservable observeListInfoChanges() {
        return ListInfoTable.queryCustomLists(this.database);
    }

    public Observable<ListInfo> observeListInfo(String listRefCode) {
        return ListInfoTable.observeListInfo(this.database, listRefCode);
    }

    public Observable<Trackable> observeTrackable(String referenceCode) {
        return TrackableTable.observeByReferenceCode(this.database, referenceCode);
    }

    public Observable<Trackable> observeTrackableBySecretCode(String secretCode) {
        return TrackableTable.observeBySecretCode(this.database, secretCode);
    }

    public Observable<List<Trackable>> observeTrackablesByCode(String geocacheCode) {
        return TrackableTable.observeByCacheCode(this.database, geocacheCode);
    }

    public Observable<List<Trackable>> observeTrackablesByHolder(String holderGuid) {
        return TrackableTable.observeByHolder(this.database, holderGuid);
    }

    public void saveGeocacheList(List<GeocacheListItem> list) {
        list.size();
        // try-with-resources ends the transaction through close, so it rolls back unless
        // markSuccessful was reached.
        try (BriteDatabase.Transaction mainTransaction = this.database.newTransaction()) {
            GeocacheTable.upsertListItems(this.database, list);
            // Every item in the batch gets the same current time as its write time.
            GeocacheRepoKtKt.upsertLiteCacheData(list, System.currentTimeMillis());
            GeocacheNoteRepository geocacheNoteRepository = new GeocacheNoteRepository(this);
            // One note repository serves the whole batch; each note comes from the item's
            // caller-specific data.
            for (GeocacheListItem geocacheListItem : list) {
                geocacheNoteRepository.upsertNote(geocacheListItem.getReferenceCode(), geocacheListItem.getCallerSpecific().getGeocacheNote());
            }
            list.size();
            mainTransaction.markSuccessful();
        }
    }

    public void updateGeocacheLogDate(String referenceCode, GeocacheLogType logType) {
        GeocacheTable.updateLogDate(getWritableDatabase(), referenceCode, logType);
    }

    /**
     * Runs the same steps as saveGeocacheList for full geocaches; the loop reads each Geocache as
     * a GeocacheListItem to get its note.
     */
    public void saveGeocaches(List<Geocache> list) {
        try (BriteDatabase.Transaction mainTransaction = this.database.newTransaction()) {
            GeocacheTable.upsertGeocaches(this.database, list);
            GeocacheRepoKtKt.upsertLiteCacheData(list, System.currentTimeMillis());
            GeocacheNoteRepository geocacheNoteRepository = new GeocacheNoteRepository(this);
            for (GeocacheListItem geocacheListItem : list) {
                geocacheNoteRepository.upsertNote(geocacheListItem.getReferenceCode(), geocacheListItem.getCallerSpecific().getGeocacheNote());
            }
            mainTransaction.markSuccessful();
        }
    }

    public void saveLegacyGeocaches(List<LegacyGeocache> geocaches) {
        GeocacheTable.saveLegacyGeocaches(this.database, geocaches);
    }

    public void saveListInfos(List<ListInfo> listInfos) {
        ListInfoTable.saveAll(this.database, listInfos);
    }

    /**
     * Stores the list row and upserts the geocaches. Then, for each item, it links the item to the
     * list and upserts its waypoints and note. When saveMapSearchResults calls it, this
     * transaction is nested in the caller's, and only the outer end commits.
     */
    public void saveListWithGeocaches(List<GeocacheListItem> list, ListInfo listInfo) {
        BriteDatabase.Transaction mainTransaction = this.database.newTransaction();
        try {
            ListInfoTable.saveAll(this.database, Collections.singletonList(listInfo));
            GeocacheTable.upsertListItems(this.database, list);
            GeocacheNoteRepository geocacheNoteRepository = new GeocacheNoteRepository(this);
            for (GeocacheListItem geocacheListItem : list) {
                ListToGeocacheTable.addCacheToList(this.database, geocacheListItem.getReferenceCode(), listInfo.referenceCode);
                WaypointTable.upsertFromListItem(this.database, geocacheListItem);
                geocacheNoteRepository.upsertNote(geocacheListItem.getReferenceCode(), geocacheListItem.getCallerSpecific().getGeocacheNote());
            }
            mainTransaction.markSuccessful();
        } finally {
            mainTransaction.end();
        }
    }

    /**
     * Replaces the map search results: both map lists are emptied and the search list is filled
     * with these geocaches, all in one transaction.
     */
    public void saveMapSearchResults(List<GeocacheListItem> list) {
        BriteDatabase.Transaction mainTransaction = this.database.newTransaction();
        try {
            // The clears run before the save so the search list holds only this result set; if the
            // save throws, the clears roll back too.
            clearGeocacheList(ListInfo.LIST_INFO_MAP_FLOATING.referenceCode);
            clearGeocacheList(ListInfo.LIST_INFO_MAP_SEARCH.referenceCode);
            saveListWithGeocaches(list, ListInfo.LIST_INFO_MAP_SEARCH);
            mainTransaction.markSuccessful();
        } finally {
            mainTransaction.end();
        }
    }

    /**
     * Owner and holder summaries are saved before the trackable itself; either one may be null and
     * is then skipped.
     */
    public void saveTrackable(Trackable trackable) {
        BriteDatabase.Transaction mainTransaction = this.database.newTransaction();
        try {
            ProfileSummary owner = trackable.owner;
            if (owner != null) {
                ProfileSummaryTable.saveSummary(this.database, owner);
            }
            ProfileSummary holder = trackable.holder;
            if (holder != null) {
                ProfileSummaryTable.saveSummary(this.database, holder);
            }
            TrackableTable.saveTrackable(this.database, trackable);
            mainTransaction.markSuccessful();
        } finally {
            mainTransaction.end();
        }
    }

    public void saveTrackableLogs(List<TrackableLog> listLogs) {
        BriteDatabase.Transaction mainTransaction = this.database.newTransaction();
        try {
            for (TrackableLog log : listLogs) {
                // Each log's author summary is saved before the log row.
                ProfileSummaryTable.saveSummary(this.database, log.loggedBy);
                TrackableLogTable.insertLog(this.database, log);
            }
            mainTransaction.markSuccessful();
        } finally {
            mainTransaction.end();
        }
    }

    /**
     * Each saveTrackable opens a transaction nested in this one, so an exception on any trackable
     * rolls back the whole list.
     */
    public void saveTrackables(List<Trackable> trackables) {
        BriteDatabase.Transaction mainTransaction = this.database.newTransaction();
        try {
            for (Trackable trackable : trackables) {
                saveTrackable(trackable);
            }
            mainTransaction.markSuccessful();
        } finally {
            mainTransaction.end();
        }
    }

    /** Keeps when the user's trackables were last synced, in preferences beside this database. */
    public void setTrackableSyncDate(Date date) {
        // Stored as epoch milliseconds; apply writes to disk asynchronously, and a null date
        // throws.
        context.getSharedPreferences("geocaching.db", Context.MODE_PRIVATE).edit()
                .putLong("TrackableSyncDate", date.getTime()).apply();
    }

    public void updateUserWaypointSyncState(Waypoint wpt, int offline, long localWaypointId) {
        // Records a sync state only; unlike the edit methods, it does not schedule the sync
        // worker.
        UserWaypointTable.updateUserSyncState(getWritableDatabase(), wpt, offline, localWaypointId);
    }

    public void updateGeocacheLocation(String code, LatLng location) {
        GeocacheTable.setCorrectedLocation(this.database, code, location);
    }

    public void markGeocacheUnfavorited(String referenceCode) {
        GeocacheTable.markUnfavorited(getWritableDatabase(), referenceCode);
    }

    public void updateListDownloadStatus(String listReferenceCode, ListInfo.DownloadStatus downloadStatus) {
        // The status update and the sweep are two separate writes, not one transaction.
        ListInfoTable.updateDownloadStatus(this.database, listReferenceCode, downloadStatus);
        deleteStaleGeocaches();
    }

    public boolean setWaypointComplete(Waypoint wpt, boolean complete) {
        // The local write comes first, then the worker is scheduled whatever the returned result.
        boolean result = WaypointTable.updateCompleted(getWritableDatabase(), wpt, complete);
        WaypointSyncWorker.Companion.schedule();
        return result;
    }

    public boolean updateWaypointLocation(Waypoint wpt, LatLng location) {
        boolean result = WaypointTable.updateLocation(getWritableDatabase(), wpt, location);
        WaypointSyncWorker.Companion.schedule();
        return result;
    }

    public boolean updateUserWaypointCompleted(Waypoint wpt, boolean asCompleted) {
        boolean result = UserWaypointTable.updateUserCompleted(getWritableDatabase(), wpt, asCompleted);
        WaypointSyncWorker.Companion.schedule();
        return result;
    }

    public void updateSpecialWaypointSyncState(Waypoint wpt, int offline, long localWaypointId) {
        // Like updateUserWaypointSyncState, this only records a sync state and schedules no
        // worker.
        WaypointTable.updateSyncState(getWritableDatabase(), wpt, offline, localWaypointId);
    }
}
