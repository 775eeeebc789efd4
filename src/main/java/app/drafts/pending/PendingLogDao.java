/*
 * Reads and writes pending geocache logs in the logs_pending_post table through Room. The
 * constructor builds one insertion adapter and one reusable delete statement for the given
 * database. insert and deleteByRefCode run these inside write transactions on Room's coroutine
 * executor. getAll reads the table once, while observeAll returns a Flow that reruns the same
 * query whenever the table changes. Both readers map rows to GeocacheLogEntity the same way, and
 * dates and log types go through one shared Converters instance in both directions.
 */
package app.drafts.pending;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pridetix.geocaching.intro.database.Converters;
import com.pridetix.geocaching.intro.geocache.model.LogType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class PendingLogDao implements PendingRemovalDao {
    /**
     * Shared by the insert binding and both readers, so date text and log-type ids are written and
     * read back with the same mapping.
     */
    private final Converters converters = new Converters();
    private final RoomDatabase db;
    private final EntityInsertionAdapter<GeocacheLogEntity> insertionAdapter;
    private final SharedSQLiteStatement deleteStatement;

    public PendingLogDao(RoomDatabase database) {
        db = database;
        // Bind indexes are 1-based and follow the column order in createQuery, so reordering
        // columns there means reordering these binds too.
        insertionAdapter = new EntityInsertionAdapter<GeocacheLogEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, GeocacheLogEntity log) {
                if (log.getGuid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, log.getGuid());
                }
                if (log.getGeocacheRefCode() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, log.getGeocacheRefCode());
                }
                // Booleans are stored as 1 or 0, and the readers turn any nonzero value back into
                // true.
                statement.bindLong(3, (long) (log.getHasImage() ? 1 : 0));
                if (log.getNote() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, log.getNote());
                }
                // The date is stored as text. If the converter yields null, for example for a null
                // date, the column gets NULL.
                String date = PendingLogDao.this.converters.dateToString(log.getDateLoggedUtc());
                if (date == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, date);
                }
                // The log type is stored as the numeric id from the converter, and idToLogType
                // maps it back when rows are read.
                statement.bindLong(6, PendingLogDao.this.converters.logTypeToId(log.getLogType()));
                statement.bindLong(7, (long) (log.getFavorited() ? 1 : 0));
                if (log.getAssociatedDraftRefCodeForImagePatching() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, log.getAssociatedDraftRefCodeForImagePatching());
                }
            }

            @Override
            public String createQuery() {
                // With OR REPLACE, a row that breaks a uniqueness constraint of the table is
                // removed and this row is inserted in its place, so the insert does not fail.
                return "INSERT OR REPLACE INTO `logs_pending_post` (`guid`,`geocacheRefCode`,`hasImage`,`note`,`dateLoggedUtc`,`logType`,`favorited`,`associatedDraftRefCodeForImagePatching`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        // Compiled once and reused. Each acquire must be paired with a release before the
        // statement can be handed out again.
        deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM logs_pending_post WHERE guid =?";
            }
        };
    }

    /**
     * Reports no converter classes; Converters is created directly in the field above instead.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object getAll(Continuation<? super List<GeocacheLogEntity>> completion) {
        // The query has no placeholders, so the argument count is 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM logs_pending_post", 0);
        // The signal lets cancelling the calling coroutine abort the running query.
        CancellationSignal signal = DBUtil.createCancellationSignal();
        // false means the read is not wrapped in a transaction.
        return CoroutinesRoom.execute(this.db, false, signal, new Callable<List<GeocacheLogEntity>>() {
            @Override
            public List<GeocacheLogEntity> call() {
                Cursor cursor = DBUtil.query(PendingLogDao.this.db, query, false, null);
                List<GeocacheLogEntity> list;
                try {
                    // Column positions are looked up once before the loop. The lookup throws if
                    // the table lacks a named column.
                    int guidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "guid");
                    int refCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "geocacheRefCode");
                    int hasImageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hasImage");
                    int noteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "note");
                    int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dateLoggedUtc");
                    int logTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "logType");
                    int favoritedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favorited");
                    int draftRefCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "associatedDraftRefCodeForImagePatching");
                    // The list is presized to the row count; an empty table yields an empty list.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Nullable text columns are checked with isNull first, so SQL NULL becomes
                        // Java null.
                        String guid = cursor.isNull(guidIndex) ? null : cursor.getString(guidIndex);
                        String refCode = cursor.isNull(refCodeIndex) ? null : cursor.getString(refCodeIndex);
                        // For example, a stored 1 gives true and a stored 0 gives false.
                        boolean hasImage = cursor.getInt(hasImageIndex) != 0;
                        String note = cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex);
                        String dateText = cursor.isNull(dateIndex) ? null : cursor.getString(dateIndex);
                        // A NULL date column reaches the converter as null.
                        Date date = PendingLogDao.this.converters.stringToDate(dateText);
                        int logTypeId = cursor.getInt(logTypeIndex);
                        LogType type = PendingLogDao.this.converters.idToLogType(logTypeId);
                        boolean favorited = cursor.getInt(favoritedIndex) != 0;
                        String draftRefCode = cursor.isNull(draftRefCodeIndex) ? null : cursor.getString(draftRefCodeIndex);
                        list.add(new GeocacheLogEntity(guid, refCode, hasImage, note, date, type, favorited, draftRefCode));
                    }
                } finally {
                    // The cursor is closed and the query released even if mapping throws. This
                    // query object serves a single read.
                    cursor.close();
                    query.release();
                }
                return list;
            }
        }, completion);
    }

    @Override
    public Flow<List<GeocacheLogEntity>> observeAll() {
        // Acquired once and reused by every emission of the returned flow.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM logs_pending_post", 0);
        // Writes to the listed table invalidate the flow and cause it to run the callable again.
        return CoroutinesRoom.createFlow(this.db, false, new String[]{"logs_pending_post"}, new Callable<List<GeocacheLogEntity>>() {
            @Override
            public List<GeocacheLogEntity> call() {
                Cursor cursor = DBUtil.query(PendingLogDao.this.db, query, false, null);
                List<GeocacheLogEntity> list;
                try {
                    int guidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "guid");
                    int refCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "geocacheRefCode");
                    int hasImageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hasImage");
                    int noteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "note");
                    int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dateLoggedUtc");
                    int logTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "logType");
                    int favoritedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favorited");
                    int draftRefCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "associatedDraftRefCodeForImagePatching");
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String guid = cursor.isNull(guidIndex) ? null : cursor.getString(guidIndex);
                        String refCode = cursor.isNull(refCodeIndex) ? null : cursor.getString(refCodeIndex);
                        boolean hasImage = cursor.getInt(hasImageIndex) != 0;
                        String note = cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex);
                        String dateText = cursor.isNull(dateIndex) ? null : cursor.getString(dateIndex);
                        Date date = PendingLogDao.this.converters.stringToDate(dateText);
                        int logTypeId = cursor.getInt(logTypeIndex);
                        LogType type = PendingLogDao.this.converters.idToLogType(logTypeId);
                        boolean favorited = cursor.getInt(favoritedIndex) != 0;
                        String draftRefCode = cursor.isNull(draftRefCodeIndex) ? null : cursor.getString(draftRefCodeIndex);
                        list.add(new GeocacheLogEntity(guid, refCode, hasImage, note, date, type, favorited, draftRefCode));
                    }
                } finally {
                    // Only the cursor is closed here; the query stays alive for the next emission.
                    cursor.close();
                }
                return list;
            }

            // The query is shared by every emission of the flow, so it is released only with the callable
            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Object deleteByRefCode(String guid, Continuation<? super Integer> completion) {
        // true runs the work in a transaction context.
        return CoroutinesRoom.execute(this.db, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                SupportSQLiteStatement statement = PendingLogDao.this.deleteStatement.acquire();
                // The value is matched against the guid column, not geocacheRefCode.
                String value = guid;
                // Binding NULL makes the clause guid = NULL, which matches no row in SQL, so the
                // result is 0.
                if (value == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value);
                }
                // If setTransactionSuccessful is not reached, endTransaction rolls the delete
                // back.
                PendingLogDao.this.db.beginTransaction();
                Integer deleted;
                try {
                    // Returns the number of rows removed, e.g. 1 when the guid exists and 0
                    // otherwise.
                    deleted = statement.executeUpdateDelete();
                    PendingLogDao.this.db.setTransactionSuccessful();
                } finally {
                    PendingLogDao.this.db.endTransaction();
                    // Releasing in finally returns the shared statement for later calls even after
                    // a failure.
                    PendingLogDao.this.deleteStatement.release(statement);
                }
                return deleted;
            }
        }, completion);
    }

    @Override
    public Object insert(GeocacheLogEntity log, Continuation<? super Long> completion) {
        return CoroutinesRoom.execute(this.db, true, new Callable<Long>() {
            @Override
            public Long call() {
                PendingLogDao.this.db.beginTransaction();
                try {
                    // Returns the SQLite rowid of the inserted row, including when an older
                    // conflicting row was replaced.
                    long rowId = PendingLogDao.this.insertionAdapter.insertAndReturnId(log);
                    PendingLogDao.this.db.setTransactionSuccessful();
                    return rowId;
                } finally {
                    // This commits only if setTransactionSuccessful ran; an exception leaves the
                    // insert rolled back.
                    PendingLogDao.this.db.endTransaction();
                }
            }
        }, completion);
    }
}
