/*
 * Implements the DAO for the drafts table with Room, including joined reads of a draft's device
 * and server image rows. Every draft row goes through one pair of helpers: bindDraftEntity writes
 * it for both insert and update, and readDrafts builds entities from any SELECT * cursor. Writes
 * run through CoroutinesRoom.execute in transaction mode, and the single-value reads share
 * queryString. queryDraftAndImages takes the first matching draft and then reads its images by
 * guid, inside the caller's transaction. The observers re-query whenever the drafts table changes,
 * and two of them are exposed as RxJava Observables.
 */
package com.pridetix.geocaching.intro.database.drafts;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pridetix.geocaching.intro.database.drafts.images.DraftDeviceImageEntity;
import com.pridetix.geocaching.intro.database.drafts.images.DraftServerImageEntity;
import com.pridetix.geocaching.intro.database.drafts.images.Image;
import com.pridetix.geocaching.intro.geocache.model.LogType;
import com.pridetix.geocaching.intro.util.DateExtensions;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.reflect.KClass;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.rx2.RxConvertKt;

/**
 * Room's implementation of {@link DraftDao} over the drafts table (with the draft images of
 * draft_device_images and draft_server_images for {@link DraftAndImages}). The embedded
 * {@link Draft} is stored in the columns logType, note, dateLoggedUtc and useFavoritePoint.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DraftsDao_Impl extends DraftDao {
    // The single database handle that every statement and transaction in this class goes through.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<DraftEntity> __insertionAdapterOfDraftEntity;

    // Binds only the guid, so a delete matches the row by its key and ignores the entity's other
    // fields.
    private final EntityDeletionOrUpdateAdapter<DraftEntity> __deletionAdapterOfDraftEntity;

    private final EntityDeletionOrUpdateAdapter<DraftEntity> __updateAdapterOfDraftEntity;

    // Keyed by geoRefCode rather than guid, so it changes every draft row of that geocache.
    private final SharedSQLiteStatement __preparedStmtOfUpdateLogType;

    // Despite the generic name, this statement only sets refCode, for the row with the given guid.
    private final SharedSQLiteStatement __preparedStmtOfUpdateDraftField;

    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public DraftsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // IGNORE makes a conflicting insert return -1, which upsert takes as the cue to update.
        this.__insertionAdapterOfDraftEntity = new EntityInsertionAdapter<DraftEntity>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR IGNORE INTO `drafts` (`guid`,`refCode`,`geoRefCode`,`imageCount`,`logType`,`note`,`dateLoggedUtc`,`useFavoritePoint`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DraftEntity value) {
                bindDraftEntity(stmt, value);
            }
        };
        this.__deletionAdapterOfDraftEntity = new EntityDeletionOrUpdateAdapter<DraftEntity>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `drafts` WHERE `guid` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DraftEntity value) {
                stmt.bindString(1, value.getGuid());
            }
        };
        // The guid is both SET to itself and used as the WHERE key, so the row is found by guid.
        // An entity whose guid has no row changes nothing, and handle's count is dropped by
        // update.
        this.__updateAdapterOfDraftEntity = new EntityDeletionOrUpdateAdapter<DraftEntity>(__db) {
            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `drafts` SET `guid` = ?,`refCode` = ?,`geoRefCode` = ?,`imageCount` = ?,`logType` = ?,`note` = ?,`dateLoggedUtc` = ?,`useFavoritePoint` = ? WHERE `guid` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DraftEntity value) {
                bindDraftEntity(stmt, value);
                // Position 9 is the WHERE key.
                stmt.bindString(9, value.getGuid());
            }
        };
        // Shared statements are compiled once and then lent out through acquire and release in
        // runUpdate, so they must always be released after each use.
        this.__preparedStmtOfUpdateLogType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE drafts SET logType = ? WHERE geoRefCode = ?";
            }
        };
        this.__preparedStmtOfUpdateDraftField = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE drafts SET refCode = ? WHERE guid = ?";
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM drafts WHERE guid = ?";
            }
        };
    }

    /** Binds the eight columns in the order of the INSERT and UPDATE statements above. */
    private static void bindDraftEntity(SupportSQLiteStatement stmt, DraftEntity value) {
        // Column positions 1 to 8 match both the INSERT and the first eight placeholders of the
        // UPDATE.
        stmt.bindString(1, value.getGuid());
        // refCode is the only column bound as NULL. The framework's bindString rejects null, so
        // every other getter has to return a value.
        if (value.getRefCode() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getRefCode());
        }
        stmt.bindString(3, value.getGeoRefCode());
        stmt.bindLong(4, value.getImageCount());
        final Draft _tmpDraft = value.getDraft();
        // The log type is stored as its numeric id and the boolean as 1 or 0. readDrafts reverses
        // both: fromId for the id, and any nonzero value becomes true.
        stmt.bindLong(5, _tmpDraft.getLogType().getId());
        stmt.bindString(6, _tmpDraft.getNote());
        // The date is stored as ISO UTC text, which readDrafts parses back with parseUtcDateTime.
        stmt.bindString(7, DateExtensions.formatIsoUtc(_tmpDraft.getDateLoggedUtc()));
        stmt.bindLong(8, _tmpDraft.getUseFavoritePoint() ? 1 : 0);
    }

    /** Reads every row of the cursor into drafts, by column name. */
    private static List<DraftEntity> readDrafts(Cursor _cursor) {
        // Column indexes are looked up once, by name, before the loop, so the column order of
        // SELECT * does not matter. A missing column throws.
        final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
        final int _cursorIndexOfRefCode = CursorUtil.getColumnIndexOrThrow(_cursor, "refCode");
        final int _cursorIndexOfGeoRefCode = CursorUtil.getColumnIndexOrThrow(_cursor, "geoRefCode");
        final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "imageCount");
        final int _cursorIndexOfLogType = CursorUtil.getColumnIndexOrThrow(_cursor, "logType");
        final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
        final int _cursorIndexOfDateLoggedUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLoggedUtc");
        final int _cursorIndexOfUseFavoritePoint = CursorUtil.getColumnIndexOrThrow(_cursor, "useFavoritePoint");
        // Pre-sized to the row count, and the list is empty when the cursor has no rows.
        final List<DraftEntity> _result = new ArrayList<DraftEntity>(_cursor.getCount());
        while (_cursor.moveToNext()) {
            final String _tmpRefCode = _cursor.isNull(_cursorIndexOfRefCode) ? null : _cursor.getString(_cursorIndexOfRefCode);
            final Date _tmpDate = DateExtensions.parseUtcDateTime(_cursor.getString(_cursorIndexOfDateLoggedUtc));
            final Draft _tmpDraft = new Draft(
                    LogType.Companion.fromId(_cursor.getInt(_cursorIndexOfLogType)),
                    _cursor.getString(_cursorIndexOfNote),
                    _tmpDate,
                    _cursor.getInt(_cursorIndexOfUseFavoritePoint) != 0);
            _result.add(new DraftEntity(
                    _cursor.getString(_cursorIndexOfGuid),
                    _tmpRefCode,
                    _cursor.getString(_cursorIndexOfGeoRefCode),
                    _cursor.getInt(_cursorIndexOfImageCount),
                    _tmpDraft));
        }
        return _result;
    }

    // A null arg means an unparameterised query such as SELECT * FROM drafts, so the statement is
    // acquired with zero bind slots.
    private List<DraftEntity> queryDrafts(String _sql, String arg) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, arg == null ? 0 : 1);
        if (arg != null) {
            _statement.bindString(1, arg);
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        // Closing the cursor and releasing the pooled statement in finally returns both even if
        // reading a row throws.
        try {
            return readDrafts(_cursor);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /** The first column of the first row as text, or null with no row (or a NULL value). */
    private String queryString(String _sql, String arg) {
        // Always binds exactly one argument, so every query passed in must have a single
        // placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, arg);
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Takes only the first row. For example, when a geocache has two draft rows, the guid
            // or note returned is that of the first one SQLite yields.
            return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getString(0) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns null when no draft matches. With several matches only the first is used, and its two
    // image lookups are keyed by that draft's guid.
    private DraftAndImages queryDraftAndImages(String query, String code) {
        final List<DraftEntity> drafts = queryDrafts(query, code);
        if (drafts.isEmpty()) {
            return null;
        }
        final DraftEntity draft = drafts.get(0);
        // Each image is null when its table has no row for this guid. Callers run this inside a
        // transaction so that the three reads see one state.
        return new DraftAndImages(draft, queryDeviceImage(draft.getGuid()), queryServerImage(draft.getGuid()));
    }

    private DraftDeviceImageEntity queryDeviceImage(String draftGuid) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM draft_device_images WHERE draftGuid = ?", 1);
        _statement.bindString(1, draftGuid);
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Only the first image row of the draft is read. Further rows with the same draftGuid
            // are ignored.
            if (!_cursor.moveToFirst()) {
                return null;
            }
            return new DraftDeviceImageEntity(
                    _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "draftGuid")),
                    readImage(_cursor));
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    private DraftServerImageEntity queryServerImage(String draftGuid) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM draft_server_images WHERE draftGuid = ?", 1);
        _statement.bindString(1, draftGuid);
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Like queryDeviceImage, but server images also carry parentDraftRefCode, read by name
            // from the same row.
            if (!_cursor.moveToFirst()) {
                return null;
            }
            return new DraftServerImageEntity(
                    _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "draftGuid")),
                    _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "parentDraftRefCode")),
                    readImage(_cursor));
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // description is the only nullable image column. The other columns are read as they stand.
    private static Image readImage(Cursor _cursor) {
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        return new Image(
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "imageGuid")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name")),
                _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "url")));
    }

    // Runs one shared statement with up to two bound values and returns the number of rows
    // changed.
    private int runUpdate(SharedSQLiteStatement prepared, Object first, String second) {
        final SupportSQLiteStatement _stmt = prepared.acquire();
        // A boxed Long binds as an integer and null binds as NULL. Anything else is cast to
        // String. For example, updateLogType passes (long) id, which binds with bindLong, while
        // updateDraftField passing a null refCode binds NULL and clears the column.
        if (first instanceof Long) {
            _stmt.bindLong(1, (Long) first);
        } else if (first == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, (String) first);
        }
        // A null second value leaves slot 2 unbound, which suits deleteById's one-placeholder
        // DELETE.
        if (second != null) {
            _stmt.bindString(2, second);
        }
        // This transaction nests inside a caller's open one, as in updateLogType, so the outer
        // transaction decides the final commit.
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            prepared.release(_stmt);
        }
    }

    @Override
    public Object insert(final DraftEntity item, Continuation<? super Long> continuation) {
        // The true flag runs the callable on Room's transaction executor, so concurrent writes
        // from this DAO are serialised.
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() {
                __db.beginTransaction();
                try {
                    final long _result = __insertionAdapterOfDraftEntity.insertAndReturnId(item);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final DraftEntity item, Continuation<? super Unit> continuation) {
        // The number of rows changed is discarded, so updating a guid that is not stored fails
        // silently.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    __updateAdapterOfDraftEntity.handle(item);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final DraftEntity item, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    __deletionAdapterOfDraftEntity.handle(item);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Observable<List<DraftEntity>> observeAllDrafts() {
        // Bridges the coroutine Flow to RxJava. Each subscriber collects its own copy of the flow
        // and therefore runs its own queries.
        return RxConvertKt.asObservable(observeDrafts(), EmptyCoroutineContext.INSTANCE);
    }

    @Override
    public Flow<List<DraftEntity>> observeDrafts() {
        // Re-runs the full query after any write to drafts. Changes to the image tables do not
        // trigger it.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"drafts"}, new Callable<List<DraftEntity>>() {
            @Override
            public List<DraftEntity> call() {
                return queryDrafts("SELECT * FROM drafts", null);
            }
        });
    }

    @Override
    public Object getAllDrafts(Continuation<? super List<DraftEntity>> continuation) {
        // Not a transaction. The cancellation signal lets a cancelled coroutine interrupt the
        // running query.
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<List<DraftEntity>>() {
            @Override
            public List<DraftEntity> call() {
                return queryDrafts("SELECT * FROM drafts", null);
            }
        }, continuation);
    }

    @Override
    public Object findDraftResult(final String guid, Continuation<? super DraftAndImages> continuation) {
        // The draft and its image lookups run in one transaction, so an image row cannot be read
        // from a different state than its draft.
        return CoroutinesRoom.execute(__db, true, DBUtil.createCancellationSignal(), new Callable<DraftAndImages>() {
            @Override
            public DraftAndImages call() {
                __db.beginTransaction();
                try {
                    final DraftAndImages _result = queryDraftAndImages("SELECT * FROM drafts WHERE guid = ?", guid);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object findDraftByCode(final String guid, Continuation<? super DraftEntity> continuation) {
        // Despite the method's name, the lookup is by the guid column, and the method returns null
        // when no row matches.
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<DraftEntity>() {
            @Override
            public DraftEntity call() {
                final List<DraftEntity> _result = queryDrafts("SELECT * FROM drafts WHERE guid = ?", guid);
                return _result.isEmpty() ? null : _result.get(0);
            }
        }, continuation);
    }

    /** Sets the log type of the geocache's draft and reads the draft back with its images. */
    @Override
    public Object updateLogType(final String code, final LogType logType, Continuation<? super DraftAndImages> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<DraftAndImages>() {
            @Override
            public DraftAndImages call() {
                // The update and the read-back share this transaction. If no draft has this
                // geoRefCode, zero rows change and the result is null.
                __db.beginTransaction();
                try {
                    runUpdate(__preparedStmtOfUpdateLogType, (long) logType.getId(), code);
                    final DraftAndImages _result = queryDraftAndImages("SELECT * FROM drafts WHERE geoRefCode = ?", code);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object countDrafts(Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<Integer>() {
            @Override
            public Integer call() {
                final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM drafts", 0);
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // COUNT(*) always yields one row. The 0 is only a fallback for an empty
                    // cursor.
                    return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    // Runs on the caller's thread and returns null when the geocache has no draft. The assert
    // throws when called from within a suspending Room transaction.
    @Override
    public String getDraftText(String code) {
        __db.assertNotSuspendingTransaction();
        return queryString("SELECT note FROM drafts WHERE geoRefCode = ?", code);
    }

    @Override
    public Object readDraftNote(final String code, Continuation<? super String> continuation) {
        // The suspending form of getDraftText: the same query, run off the caller's thread and
        // cancellable.
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<String>() {
            @Override
            public String call() {
                return queryString("SELECT note FROM drafts WHERE geoRefCode = ?", code);
            }
        }, continuation);
    }

    /** Stores the server's reference code on the draft with this guid. */
    @Override
    public Object updateDraftField(final String guid, final String refCode, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                // Returns 0 when no draft has this guid. Because refCode may be null, this can
                // also clear a stored code.
                return runUpdate(__preparedStmtOfUpdateDraftField, refCode, guid);
            }
        }, continuation);
    }

    @Override
    public Observable<List<String>> getAllCodes() {
        // Emits one entry per draft row, so a geocache with several drafts appears several times.
        // The list is emitted again after each change to drafts.
        final Flow<List<String>> flow = CoroutinesRoom.createFlow(__db, false, new String[]{"drafts"}, new Callable<List<String>>() {
            @Override
            public List<String> call() {
                final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT geoRefCode FROM drafts", 0);
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(_cursor.getString(0));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        });
        return RxConvertKt.asObservable(flow, EmptyCoroutineContext.INSTANCE);
    }

    @Override
    public Object deleteById(final String id, Continuation<? super Unit> continuation) {
        // Deletes by guid string without needing an entity, through the same one-placeholder path
        // as the delete adapter.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                runUpdate(__preparedStmtOfDeleteById, id, null);
                return Unit.INSTANCE;
            }
        }, continuation);
    }

    // Gives the guid of the first draft row for this geocache, or null when it has none. Blocking,
    // with the same thread rules as getDraftText.
    @Override
    public String getGuidForGeocache(String geocacheCode) {
        __db.assertNotSuspendingTransaction();
        return queryString("SELECT guid FROM drafts WHERE geoRefCode = ?", geocacheCode);
    }

    // No type converters are needed, because bindDraftEntity and readDrafts convert the log type,
    // date and boolean by hand.
    public static List<KClass<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
