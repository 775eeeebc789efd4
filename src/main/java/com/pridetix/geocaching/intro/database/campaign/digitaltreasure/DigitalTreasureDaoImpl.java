/*
 * Room-backed implementation that maps DigitalTreasureEntity to rows of the digital_treasures
 * table. The constructor builds three statement adapters over one RoomDatabase, and insert, update
 * and delete each hand their adapter's work to CoroutinesRoom.execute, which runs the Callable as
 * a suspend call and delivers its result through the Continuation. Writes open an explicit
 * transaction and mark it successful only after the adapter returns, so a thrown exception rolls
 * the write back. The two finders bind their id into a pooled RoomSQLiteQuery, read columns by
 * name, build entities and release the query when done.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class DigitalTreasureDaoImpl extends DigitalTreasureDao {
    private final RoomDatabase database;

    /**
     * Prepared once here and reused by insert; INSERT OR IGNORE makes a conflicting row be skipped
     * instead of raising an error.
     */
    private final EntityInsertionAdapter<DigitalTreasureEntity> insertionAdapter;

    /**
     * Deletes by treasureId alone, so the other three fields of the passed entity play no part.
     */
    private final EntityDeletionOrUpdateAdapter<DigitalTreasureEntity> deletionAdapter;

    /**
     * Rewrites every column of the row whose treasureId matches the entity's own.
     */
    private final EntityDeletionOrUpdateAdapter<DigitalTreasureEntity> updateAdapter;

    public DigitalTreasureDaoImpl(final RoomDatabase database) {
        super();
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<DigitalTreasureEntity>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final DigitalTreasureEntity entity) {
                // Indexes 1 to 4 follow the column list in createQuery; the int getters are
                // widened because the statement binds integers only through bindLong, so changing
                // the column list means renumbering these binds.
                statement.bindLong(1, (long) entity.getTreasureId());
                statement.bindLong(2, (long) entity.getParentSetId());
                statement.bindLong(3, (long) entity.getNumberOfTreasuresUserCollected());
                statement.bindLong(4, (long) entity.getNumberOfTreasureRequired());
            }

            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `digital_treasures` (`treasureId`,`parentSetId`,`numberOfTreasuresUserCollected`,`numberOfTreasureRequired`) VALUES (?,?,?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DigitalTreasureEntity>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final DigitalTreasureEntity entity) {
                statement.bindLong(1, (long) entity.getTreasureId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `digital_treasures` WHERE `treasureId` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DigitalTreasureEntity>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final DigitalTreasureEntity entity) {
                // treasureId is bound twice: at 1 as the new column value and at 5 for the WHERE
                // match, so the key is rewritten to itself.
                statement.bindLong(1, (long) entity.getTreasureId());
                statement.bindLong(2, (long) entity.getParentSetId());
                statement.bindLong(3, (long) entity.getNumberOfTreasuresUserCollected());
                statement.bindLong(4, (long) entity.getNumberOfTreasureRequired());
                statement.bindLong(5, (long) entity.getTreasureId());
            }

            @Override
            public String createQuery() {
                // OR ABORT undoes this statement on a constraint conflict and throws, which leaves
                // update before setTransactionSuccessful runs.
                return "UPDATE OR ABORT `digital_treasures` SET `treasureId` = ?,`parentSetId` = ?,`numberOfTreasuresUserCollected` = ?,`numberOfTreasureRequired` = ? WHERE `treasureId` = ?";
            }
        };
    }

    /**
     * Runs the update adapter in its own transaction; the changed-row count from handle is
     * dropped, so an entity with no matching treasureId still completes with Unit.
     */
    @Override
    public Object update(final DigitalTreasureEntity entity,
            final Continuation<? super Unit> $completion) {
        // true tells CoroutinesRoom.execute the Callable is transactional, so Room runs it on its
        // transaction executor.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    updateAdapter.handle(entity);
                    // Must follow handle: if handle throws, this is skipped and endTransaction in
                    // finally rolls the write back.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Removes the row with the entity's treasureId; an absent id changes nothing and still
     * completes with Unit.
     */
    @Override
    public Object delete(final DigitalTreasureEntity entity,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    deletionAdapter.handle(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Wraps the inherited upsert in withTransaction so whatever statements it issues commit or
     * roll back together; a failure in any of them reaches the caller as an exception.
     */
    @Override
    public Object upsert(final DigitalTreasureEntity entity,
                                              final Continuation<?super Unit> $completion) {
        return RoomDatabaseKt.withTransaction(database, new Function1<Continuation<?super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<?super Unit> continuation) {
                // The super qualifier is required. Calling upsert on this
                // would re-enter this override and recurse without end.
                return DigitalTreasureDaoImpl.super.upsert(entity, continuation);
            }
        }, $completion);
    }

    /**
     * Returns the new row id, or -1 when INSERT OR IGNORE skips the row because of a conflict, so
     * callers see -1 rather than an exception.
     */
    @Override
    public Object insert(final DigitalTreasureEntity entity,
                                 final Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            public Long call() throws Exception {
                database.beginTransaction();
                try {
                    long _result = insertionAdapter.insertAndReturnId(entity);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Lists every treasure whose parentSetId equals the argument; no match yields an empty list,
     * not null.
     */
    @Override
    public Object findTreasuresBySetId(final int parentSetId,
            final Continuation<? super List<DigitalTreasureEntity>> $completion) {
        final String _sql = "SELECT ALL * FROM digital_treasures WHERE parentSetId = ?";
        // The pooled query is acquired and bound here, before the suspend call, and goes back to
        // the pool only in the Callable's finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, (long) parentSetId);
        return CoroutinesRoom.execute(database, false, new Callable<List<DigitalTreasureEntity>>() {
            public List<DigitalTreasureEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Indexes are resolved by column name once before the loop, so the mapping
                    // does not depend on the column order of SELECT *, while a missing column
                    // throws.
                    final int _cursorIndexOfTreasureId = CursorUtil.getColumnIndexOrThrow(_cursor, "treasureId");
                    final int _cursorIndexOfParentSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentSetId");
                    final int _cursorIndexOfNumberOfTreasuresUserCollected = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfTreasuresUserCollected");
                    final int _cursorIndexOfNumberOfTreasureRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfTreasureRequired");
                    // getCount sizes the list up front; moveToNext starts before the first row, so
                    // the loop visits each row once.
                    final List<DigitalTreasureEntity> _result = new ArrayList<DigitalTreasureEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final int _item;
                        _item = _cursor.getInt(_cursorIndexOfTreasureId);
                        final int _item_1;
                        _item_1 = _cursor.getInt(_cursorIndexOfParentSetId);
                        final int _item_2;
                        _item_2 = _cursor.getInt(_cursorIndexOfNumberOfTreasuresUserCollected);
                        final int _item_3;
                        _item_3 = _cursor.getInt(_cursorIndexOfNumberOfTreasureRequired);
                        _result.add(new DigitalTreasureEntity(_item,_item_1,_item_2,_item_3));
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the statement is released, on success and on
                    // failure alike.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns the row whose treasureId matches, or null when there is none; if several rows
     * matched, only the first the cursor yields is used.
     */
    @Override
    public Object findTreasureById(final int treasureId,
                                                 final Continuation<? super DigitalTreasureEntity> $completion) {
        final String _sql = "SELECT * FROM digital_treasures WHERE treasureId =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, (long) treasureId);
        return CoroutinesRoom.execute(database, false, new Callable<DigitalTreasureEntity>() {
            public DigitalTreasureEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfTreasureId = CursorUtil.getColumnIndexOrThrow(_cursor, "treasureId");
                    final int _cursorIndexOfParentSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentSetId");
                    final int _cursorIndexOfNumberOfTreasuresUserCollected = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfTreasuresUserCollected");
                    final int _cursorIndexOfNumberOfTreasureRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfTreasureRequired");
                    final DigitalTreasureEntity _result;
                    // moveToFirst returns false on an empty result, which is the null case.
                    if (_cursor.moveToFirst()) {
                        final int _item;
                        _item = _cursor.getInt(_cursorIndexOfTreasureId);
                        final int _item_1;
                        _item_1 = _cursor.getInt(_cursorIndexOfParentSetId);
                        final int _item_2;
                        _item_2 = _cursor.getInt(_cursorIndexOfNumberOfTreasuresUserCollected);
                        final int _item_3;
                        _item_3 = _cursor.getInt(_cursorIndexOfNumberOfTreasureRequired);
                        _result = new DigitalTreasureEntity(_item,_item_1,_item_2,_item_3);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

}
