/*
 * Room-backed implementation of the campaign-set DAO, mapping DigitalTreasureCampaignSetEntity to
 * the digital_treasure_campaign_sets table. The constructor builds three statement adapters over
 * one shared database. Insert, delete and update each run their adapter inside an explicit
 * transaction dispatched through CoroutinesRoom.execute, while upsert wraps the inherited upsert
 * in withTransaction. The two queries acquire a pooled RoomSQLiteQuery, bind it before dispatch
 * and release it together with the cursor once the mapped result is built. Results reach Kotlin
 * callers through the Continuation argument.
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

public final class DigitalTreasureCampaignSetDaoImpl extends DigitalTreasureCampaignSetDao {
    /**
     * Shared by every adapter and query; all transactions and reads in this class go through it.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter<DigitalTreasureCampaignSetEntity> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<DigitalTreasureCampaignSetEntity> deletionAdapter;
    private final EntityDeletionOrUpdateAdapter<DigitalTreasureCampaignSetEntity> updateAdapter;

    public DigitalTreasureCampaignSetDaoImpl(RoomDatabase database) {
        this.database = database;
        // Parameters bind in the order of the INSERT column list: setId at 1, parentLevelId at 2
        // and name at 3.
        this.insertionAdapter = new EntityInsertionAdapter<DigitalTreasureCampaignSetEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, DigitalTreasureCampaignSetEntity value) {
                statement.bindLong(1, value.getSetId());
                statement.bindLong(2, value.getParentLevelId());
                // A missing name is stored as SQL NULL; getSetById and getSetsForLevel read it
                // back as null.
                if (value.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getName());
                }
            }

            @Override
            public String createQuery() {
                // OR IGNORE skips a row that hits a conflict without raising an error. Room then
                // reports -1 as the inserted id instead of a row id.
                return "INSERT OR IGNORE INTO `digital_treasure_campaign_sets` (`setId`,`parentLevelId`,`name`) VALUES (?,?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DigitalTreasureCampaignSetEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, DigitalTreasureCampaignSetEntity value) {
                // Only the key is bound, so no other field of the passed entity affects which row
                // is deleted.
                statement.bindLong(1, value.getSetId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `digital_treasure_campaign_sets` WHERE `setId` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DigitalTreasureCampaignSetEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, DigitalTreasureCampaignSetEntity value) {
                statement.bindLong(1, (long) value.getSetId());
                statement.bindLong(2, (long) value.getParentLevelId());
                if (value.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getName());
                }
                // The WHERE key gets the same setId as the SET clause, so the row is found by its
                // current id and the id itself cannot change this way. An entity with no matching
                // row updates nothing.
                statement.bindLong(4, (long) value.getSetId());
            }

            @Override
            public String createQuery() {
                // OR ABORT turns a constraint violation into an exception. That skips
                // setTransactionSuccessful, so endTransaction rolls the change back.
                return "UPDATE OR ABORT `digital_treasure_campaign_sets` SET `setId` = ?,`parentLevelId` = ?,`name` = ? WHERE `setId` = ?";
            }
        };
    }

    @Override
    public Object insert(final DigitalTreasureCampaignSetEntity set, Continuation<? super Long> continuation) {
        // Passing true runs the callable as a write on Room's transaction executor; the suspend
        // call completes with the returned id.
        return CoroutinesRoom.execute(this.database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                DigitalTreasureCampaignSetDaoImpl.this.database.beginTransaction();
                try {
                    // Success is marked only after the insert returns, so any exception leaves the
                    // finally block to roll the transaction back.
                    long id = DigitalTreasureCampaignSetDaoImpl.this.insertionAdapter.insertAndReturnId(set);
                    DigitalTreasureCampaignSetDaoImpl.this.database.setTransactionSuccessful();
                    return Long.valueOf(id);
                } finally {
                    DigitalTreasureCampaignSetDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final DigitalTreasureCampaignSetEntity set, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                DigitalTreasureCampaignSetDaoImpl.this.database.beginTransaction();
                try {
                    // handle returns the number of rows deleted, which is discarded here; deleting
                    // a set that is not stored is not an error.
                    deletionAdapter.handle(set);
                    DigitalTreasureCampaignSetDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DigitalTreasureCampaignSetDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final DigitalTreasureCampaignSetEntity set, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                DigitalTreasureCampaignSetDaoImpl.this.database.beginTransaction();
                try {
                    // The affected-row count is dropped as in delete; a set whose id is absent
                    // changes nothing.
                    DigitalTreasureCampaignSetDaoImpl.this.updateAdapter.handle(set);
                    DigitalTreasureCampaignSetDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DigitalTreasureCampaignSetDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object upsert(final DigitalTreasureCampaignSetEntity set, Continuation<? super Unit> continuation) {
        // Runs the inherited upsert inside one suspending Room transaction, so all of its work on
        // this database commits or rolls back as a unit.
        return RoomDatabaseKt.withTransaction(this.database, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> continuation) {
                return DigitalTreasureCampaignSetDaoImpl.super.upsert(set, continuation);
            }
        }, continuation);
    }

    @Override
    public Object getSetById(int setId, Continuation<? super DigitalTreasureCampaignSetEntity> continuation) {
        // Acquired and bound before dispatch; from then on the callable owns it and returns it to
        // Room's pool in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM digital_treasure_campaign_sets WHERE setId = ?", 1);
        _statement.bindLong(1, (long) setId);
        // Passing false makes this a plain read on Room's query executor, with no transaction.
        return CoroutinesRoom.execute(this.database, false, new Callable<DigitalTreasureCampaignSetEntity>() {

            @Override
            public DigitalTreasureCampaignSetEntity call() throws Exception {
                DigitalTreasureCampaignSetEntity _result;
                // Queries without copying the cursor and without a cancellation signal.
                Cursor _cursor = DBUtil.query(DigitalTreasureCampaignSetDaoImpl.this.database, _statement, false, null);
                try {
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter; a missing column throws.
                    int _cursorIndexOfSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "setId");
                    int _cursorIndexOfParentLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentLevelId");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    // Only the first row is read; when no set has this id the result is null
                    // rather than an exception.
                    if (_cursor.moveToFirst()) {
                        _result = new DigitalTreasureCampaignSetEntity(_cursor.getInt(_cursorIndexOfSetId), _cursor.getInt(_cursorIndexOfParentLevelId), _cursor.getString(_cursorIndexOfName));
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getSetsForLevel(int parentLevelId, Continuation<? super List<DigitalTreasureCampaignSetEntity>> continuation) {
        // SELECT ALL returns the same rows as a plain SELECT. With no ORDER BY, the list keeps
        // whatever order SQLite returns.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT ALL * FROM digital_treasure_campaign_sets WHERE parentLevelId = ?", 1);
        _statement.bindLong(1, (long) parentLevelId);
        return CoroutinesRoom.execute(this.database, false, new Callable<List<DigitalTreasureCampaignSetEntity>>() {

            @Override
            public List<DigitalTreasureCampaignSetEntity> call() throws Exception {
                Cursor _cursor = DBUtil.query(DigitalTreasureCampaignSetDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "setId");
                    int _cursorIndexOfParentLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentLevelId");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    // Presized to the row count; a level with no sets yields an empty list, never
                    // null.
                    List<DigitalTreasureCampaignSetEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new DigitalTreasureCampaignSetEntity(_cursor.getInt(_cursorIndexOfSetId), _cursor.getInt(_cursorIndexOfParentLevelId), _cursor.getString(_cursorIndexOfName)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}
