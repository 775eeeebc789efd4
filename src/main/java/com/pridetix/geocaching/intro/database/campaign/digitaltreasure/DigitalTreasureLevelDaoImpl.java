/*
 * Room-backed implementation of the campaign-level DAO over the digital_treasure_campaign_levels
 * table, converting DigitalTreasureCampaignLevelEntity to rows and back. The constructor compiles
 * four reusable statements: insert, delete and update adapters keyed on levelId, plus a shared
 * statement that changes only the lock flag. Writes run inside explicit transactions through
 * CoroutinesRoom.execute. Reads map each row field by field, passing dates through one Converters
 * instance and storing the lock flag as 0 or 1. Most reads suspend; getLevelsForCampaign blocks
 * its thread, and observeLevelsForCampaign returns a Flow that re-queries on table changes.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pridetix.geocaching.intro.database.Converters;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;

public final class DigitalTreasureLevelDaoImpl extends DigitalTreasureCampaignLevelDao {
    /**
     * The single database behind every adapter, the lock statement and each query in this class.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<DigitalTreasureCampaignLevelEntity> __insertionAdapterOfDigitalTreasureCampaignLevelEntity;
    private final EntityDeletionOrUpdateAdapter<DigitalTreasureCampaignLevelEntity> __deletionAdapterOfDigitalTreasureCampaignLevelEntity;
    private final EntityDeletionOrUpdateAdapter<DigitalTreasureCampaignLevelEntity> __updateAdapterOfDigitalTreasureCampaignLevelEntity;
    /**
     * Compiled once and reused across calls; each use must acquire it, execute once and then
     * release it.
     */
    private final SharedSQLiteStatement __preparedStmtOfSetLocked;
    /**
     * One converter serves both directions, so dates written by the adapters are read back through
     * the same stringToDate logic.
     */
    private final Converters __dateConverter = new Converters();

    public DigitalTreasureLevelDaoImpl(RoomDatabase __db) {
        this.__db = __db;

        // Built once per DAO; Room reuses the compiled INSERT for every insert call.
        this.__insertionAdapterOfDigitalTreasureCampaignLevelEntity = new EntityInsertionAdapter<DigitalTreasureCampaignLevelEntity>(__db) {
            @Override
            public String createQuery() {
                // The column list fixes the bind indexes 1 to 7 used in bind. OR IGNORE skips a
                // conflicting row without an error, and Room then reports -1 as its id.
                return "INSERT OR IGNORE INTO `digital_treasure_campaign_levels` (`parentCampaignId`,`levelId`,`levelNumber`,`completionSouvenirId`,`isLocked`,`startDateUtc`,`endDateUtc`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DigitalTreasureCampaignLevelEntity value) {
                stmt.bindLong(1, value.getParentCampaignId());
                stmt.bindLong(2, value.getLevelId());
                stmt.bindLong(3, value.getLevelNumber());
                // A null souvenir id is bound as NULL; unboxing it for bindLong would throw.
                if (value.getCompletionSouvenirId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getCompletionSouvenirId());
                }
                // Booleans are stored as integers: true as 1, false as 0.
                final int _tmp = value.isLocked() ? 1 : 0;
                stmt.bindLong(5, _tmp);
                // The converter's string for the date is stored as is; a null result is bound as
                // NULL rather than passed to bindString.
                String _tmpStartDateUtc = __dateConverter.dateToString(value.getStartDateUtc());
                if (_tmpStartDateUtc == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmpStartDateUtc);
                }
                String _tmpEndDateUtc = __dateConverter.dateToString(value.getEndDateUtc());
                if (_tmpEndDateUtc == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmpEndDateUtc);
                }
            }
        };
        // Deletion compiles its own statement, separate from the update adapter, though both are
        // keyed the same way.
        this.__deletionAdapterOfDigitalTreasureCampaignLevelEntity = new EntityDeletionOrUpdateAdapter<DigitalTreasureCampaignLevelEntity>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched by levelId alone; the rest of the passed entity has no effect.
                return "DELETE FROM `digital_treasure_campaign_levels` WHERE `levelId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DigitalTreasureCampaignLevelEntity value) {
                stmt.bindLong(1, value.getLevelId());
            }
        };
        this.__updateAdapterOfDigitalTreasureCampaignLevelEntity = new EntityDeletionOrUpdateAdapter<DigitalTreasureCampaignLevelEntity>(__db) {
            @Override
            public String createQuery() {
                // Parameters 1 to 7 overwrite every column in the same order as the insert, and
                // parameter 8 is the WHERE key.
                return "UPDATE OR ABORT `digital_treasure_campaign_levels` SET `parentCampaignId` = ?,`levelId` = ?,`levelNumber` = ?,`completionSouvenirId` = ?,`isLocked` = ?,`startDateUtc` = ?,`endDateUtc` = ? WHERE `levelId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DigitalTreasureCampaignLevelEntity value) {
                // Bindings 1 to 7 mirror the insert adapter exactly, including the NULL handling
                // for the souvenir id and both dates.
                stmt.bindLong(1, value.getParentCampaignId());
                stmt.bindLong(2, value.getLevelId());
                stmt.bindLong(3, value.getLevelNumber());
                if (value.getCompletionSouvenirId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getCompletionSouvenirId());
                }
                final int _tmp = value.isLocked() ? 1 : 0;
                stmt.bindLong(5, _tmp);
                String _tmpStartDateUtc = __dateConverter.dateToString(value.getStartDateUtc());
                if (_tmpStartDateUtc == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmpStartDateUtc);
                }
                String _tmpEndDateUtc = __dateConverter.dateToString(value.getEndDateUtc());
                if (_tmpEndDateUtc == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmpEndDateUtc);
                }
                // Bound to the same levelId as parameter 2, so the row is found by its current id
                // and the id never changes through update. No matching row means no change and no
                // error. OR ABORT turns a constraint violation into an exception, which rolls back
                // the surrounding transaction.
                stmt.bindLong(8, value.getLevelId());
            }
        };
        // Compiled once and handed out through acquire and release, so repeated lock changes reuse
        // one prepared statement.
        this.__preparedStmtOfSetLocked = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only isLocked changes; dates, souvenir and numbering stay as stored.
                final String _query = "UPDATE digital_treasure_campaign_levels SET isLocked = ? WHERE levelId = ?";
                return _query;
            }
        };
    }

    @Override
    public Object insert(final DigitalTreasureCampaignLevelEntity level, Continuation<? super Long> continuation) {
        // Passing true runs the write on Room's transaction executor; the boxed id from
        // insertAndReturnId becomes the suspend result.
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    final Long _result = __insertionAdapterOfDigitalTreasureCampaignLevelEntity.insertAndReturnId(level);
                    // Success is marked only after the insert returns, so an exception leaves
                    // endTransaction to roll it back.
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final DigitalTreasureCampaignLevelEntity level, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The deleted-row count is discarded; deleting a level that is not stored is
                    // silent.
                    __deletionAdapterOfDigitalTreasureCampaignLevelEntity.handle(level);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final DigitalTreasureCampaignLevelEntity level, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The affected-row count is ignored, so updating an unknown level succeeds
                    // without changing anything.
                    __updateAdapterOfDigitalTreasureCampaignLevelEntity.handle(level);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object upsert(final DigitalTreasureCampaignLevelEntity level, Continuation<? super Unit> continuation) {
        // Runs the inherited upsert inside one suspending Room transaction, so all of its work on
        // this database commits or rolls back as a unit.
        return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> continuation) {
                return DigitalTreasureLevelDaoImpl.super.upsert(level, continuation);
            }
        }, continuation);
    }

    @Override
    public Object setLevelLocked(final int levelId, final boolean isLocked, Continuation<? super Unit> continuation) {
        // Dispatched as a write like insert and update, but it needs no entity: only the id and
        // the new flag.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired and both parameters are bound before the transaction
                // opens. Parameter 1 is the flag as 1 or 0, and parameter 2 is the level id.
                final SupportSQLiteStatement _stmt = __preparedStmtOfSetLocked.acquire();
                final int _tmp = isLocked ? 1 : 0;
                _stmt.bindLong(1, _tmp);
                int _argIndex = 2;
                _stmt.bindLong(_argIndex, levelId);
                __db.beginTransaction();
                try {
                    // The number of rows changed is not checked, so an unknown levelId updates
                    // nothing without error.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Released after endTransaction, on success or failure alike, so the shared
                    // statement is free for the next caller.
                    __preparedStmtOfSetLocked.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object getAllLevels(Continuation<? super List<DigitalTreasureCampaignLevelEntity>> continuation) {
        // No WHERE and no ORDER BY: returns every level of every campaign, in SQLite's row order.
        final String _sql = "SELECT ALL * FROM digital_treasure_campaign_levels";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Passing false runs a plain read on Room's query executor, outside any transaction.
        return CoroutinesRoom.execute(__db, false, new Callable<List<DigitalTreasureCampaignLevelEntity>>() {
            @Override
            public List<DigitalTreasureCampaignLevelEntity> call() throws Exception {
                // Queries without copying the cursor and without a cancellation signal; the cursor
                // is closed in finally whatever the outcome.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indexes are resolved by column name once, before the loop, so the column
                    // order of SELECT * does not matter; a missing column throws.
                    final int _cursorIndexOfParentCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCampaignId");
                    final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "levelId");
                    final int _cursorIndexOfLevelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "levelNumber");
                    final int _cursorIndexOfCompletionSouvenirId = CursorUtil.getColumnIndexOrThrow(_cursor, "completionSouvenirId");
                    final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocked");
                    final int _cursorIndexOfStartDateUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateUtc");
                    final int _cursorIndexOfEndDateUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateUtc");
                    // Presized to the row count; an empty table yields an empty list, never null.
                    final List<DigitalTreasureCampaignLevelEntity> _result = new ArrayList<DigitalTreasureCampaignLevelEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final int _tmpParentCampaignId;
                        _tmpParentCampaignId = _cursor.getInt(_cursorIndexOfParentCampaignId);
                        final int _tmpLevelId;
                        _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
                        final int _tmpLevelNumber;
                        _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
                        final Integer _tmpCompletionSouvenirId;
                        // Checked explicitly because getInt on a NULL column does not give null,
                        // and a real souvenir id of 0 must stay distinct from having no souvenir.
                        if (_cursor.isNull(_cursorIndexOfCompletionSouvenirId)) {
                            _tmpCompletionSouvenirId = null;
                        } else {
                            _tmpCompletionSouvenirId = _cursor.getInt(_cursorIndexOfCompletionSouvenirId);
                        }
                        final boolean _tmpIsLocked;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsLocked);
                        // Any nonzero stored value reads as locked, not only 1.
                        _tmpIsLocked = _tmp != 0;
                        final Date _tmpStartDateUtc;
                        final String _tmp_1;
                        // The raw text goes straight to the converter, as null when the column is
                        // NULL; the stored string decides the resulting Date.
                        _tmp_1 = _cursor.getString(_cursorIndexOfStartDateUtc);
                        _tmpStartDateUtc = __dateConverter.stringToDate(_tmp_1);
                        final Date _tmpEndDateUtc;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfEndDateUtc);
                        _tmpEndDateUtc = __dateConverter.stringToDate(_tmp_2);
                        final DigitalTreasureCampaignLevelEntity _item;
                        // Fields are passed in constructor order, the same order the insert
                        // adapter binds them.
                        _item = new DigitalTreasureCampaignLevelEntity(_tmpParentCampaignId,_tmpLevelId,_tmpLevelNumber,_tmpCompletionSouvenirId,_tmpIsLocked,_tmpStartDateUtc,_tmpEndDateUtc);
                        _result.add(_item);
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
    public Object getLevelById(final int levelId, Continuation<? super DigitalTreasureCampaignLevelEntity> continuation) {
        // levelId is the key that update and delete match on; only the first returned row is
        // mapped.
        final String _sql = "SELECT * FROM digital_treasure_campaign_levels WHERE levelId = ?";
        // The pooled query is bound here, before dispatch, and released in the callable's finally
        // block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, levelId);
        return CoroutinesRoom.execute(__db, false, new Callable<DigitalTreasureCampaignLevelEntity>() {
            @Override
            public DigitalTreasureCampaignLevelEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfParentCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCampaignId");
                    final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "levelId");
                    final int _cursorIndexOfLevelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "levelNumber");
                    final int _cursorIndexOfCompletionSouvenirId = CursorUtil.getColumnIndexOrThrow(_cursor, "completionSouvenirId");
                    final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocked");
                    final int _cursorIndexOfStartDateUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateUtc");
                    final int _cursorIndexOfEndDateUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateUtc");
                    final DigitalTreasureCampaignLevelEntity _result;
                    // Field mapping matches getAllLevels, including the NULL check for the
                    // souvenir id and the nonzero test for the lock flag.
                    if(_cursor.moveToFirst()) {
                        final int _tmpParentCampaignId;
                        _tmpParentCampaignId = _cursor.getInt(_cursorIndexOfParentCampaignId);
                        final int _tmpLevelId;
                        _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
                        final int _tmpLevelNumber;
                        _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
                        final Integer _tmpCompletionSouvenirId;
                        if (_cursor.isNull(_cursorIndexOfCompletionSouvenirId)) {
                            _tmpCompletionSouvenirId = null;
                        } else {
                            _tmpCompletionSouvenirId = _cursor.getInt(_cursorIndexOfCompletionSouvenirId);
                        }
                        final boolean _tmpIsLocked;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsLocked);
                        _tmpIsLocked = _tmp != 0;
                        final Date _tmpStartDateUtc;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfStartDateUtc);
                        _tmpStartDateUtc = __dateConverter.stringToDate(_tmp_1);
                        final Date _tmpEndDateUtc;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfEndDateUtc);
                        _tmpEndDateUtc = __dateConverter.stringToDate(_tmp_2);
                        _result = new DigitalTreasureCampaignLevelEntity(_tmpParentCampaignId,_tmpLevelId,_tmpLevelNumber,_tmpCompletionSouvenirId,_tmpIsLocked,_tmpStartDateUtc,_tmpEndDateUtc);
                    } else {
                        // An unknown levelId yields null rather than an exception.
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
    public Object getLevelByNumber(final int campaignId, final int levelNumber,
            Continuation<? super DigitalTreasureCampaignLevelEntity> continuation) {
        // Binds the campaign id at 1 and the level number at 2. There is no ORDER BY, so if
        // several rows share both values, SQLite decides which one moveToFirst reaches.
        final String _sql = "SELECT * FROM digital_treasure_campaign_levels WHERE parentCampaignId = ? AND levelNumber = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, campaignId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, levelNumber);
        return CoroutinesRoom.execute(__db, false, new Callable<DigitalTreasureCampaignLevelEntity>() {
            @Override
            public DigitalTreasureCampaignLevelEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfParentCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCampaignId");
                    final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "levelId");
                    final int _cursorIndexOfLevelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "levelNumber");
                    final int _cursorIndexOfCompletionSouvenirId = CursorUtil.getColumnIndexOrThrow(_cursor, "completionSouvenirId");
                    final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocked");
                    final int _cursorIndexOfStartDateUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateUtc");
                    final int _cursorIndexOfEndDateUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateUtc");
                    final DigitalTreasureCampaignLevelEntity _result;
                    // Maps one row exactly as getLevelById does; later matching rows are ignored.
                    if(_cursor.moveToFirst()) {
                        final int _tmpParentCampaignId;
                        _tmpParentCampaignId = _cursor.getInt(_cursorIndexOfParentCampaignId);
                        final int _tmpLevelId;
                        _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
                        final int _tmpLevelNumber;
                        _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
                        final Integer _tmpCompletionSouvenirId;
                        if (_cursor.isNull(_cursorIndexOfCompletionSouvenirId)) {
                            _tmpCompletionSouvenirId = null;
                        } else {
                            _tmpCompletionSouvenirId = _cursor.getInt(_cursorIndexOfCompletionSouvenirId);
                        }
                        final boolean _tmpIsLocked;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsLocked);
                        _tmpIsLocked = _tmp != 0;
                        final Date _tmpStartDateUtc;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfStartDateUtc);
                        _tmpStartDateUtc = __dateConverter.stringToDate(_tmp_1);
                        final Date _tmpEndDateUtc;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfEndDateUtc);
                        _tmpEndDateUtc = __dateConverter.stringToDate(_tmp_2);
                        _result = new DigitalTreasureCampaignLevelEntity(_tmpParentCampaignId,_tmpLevelId,_tmpLevelNumber,_tmpCompletionSouvenirId,_tmpIsLocked,_tmpStartDateUtc,_tmpEndDateUtc);
                    } else {
                        // An unknown campaign, or a number it lacks, yields null.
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

    /**
     * Blocking variant: runs on the calling thread with no executor or continuation, so the caller
     * chooses the thread and waits for the list.
     */
    @Override
    public List<DigitalTreasureCampaignLevelEntity> getLevelsForCampaign(final int campaignId) {
        final String _sql = "SELECT ALL * FROM digital_treasure_campaign_levels WHERE parentCampaignId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, campaignId);
        // Room's check that throws if this thread is inside a suspending transaction, where a
        // blocking query must not run.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfParentCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCampaignId");
            final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "levelId");
            final int _cursorIndexOfLevelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "levelNumber");
            final int _cursorIndexOfCompletionSouvenirId = CursorUtil.getColumnIndexOrThrow(_cursor, "completionSouvenirId");
            final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocked");
            final int _cursorIndexOfStartDateUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateUtc");
            final int _cursorIndexOfEndDateUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateUtc");
            // Presized to the row count; a campaign with no levels yields an empty list.
            final List<DigitalTreasureCampaignLevelEntity> _result = new ArrayList<DigitalTreasureCampaignLevelEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final int _tmpParentCampaignId;
                _tmpParentCampaignId = _cursor.getInt(_cursorIndexOfParentCampaignId);
                final int _tmpLevelId;
                _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
                final int _tmpLevelNumber;
                _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
                final Integer _tmpCompletionSouvenirId;
                // Same NULL guard as the suspending reads, so a missing souvenir stays null
                // instead of becoming 0.
                if (_cursor.isNull(_cursorIndexOfCompletionSouvenirId)) {
                    _tmpCompletionSouvenirId = null;
                } else {
                    _tmpCompletionSouvenirId = _cursor.getInt(_cursorIndexOfCompletionSouvenirId);
                }
                final boolean _tmpIsLocked;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsLocked);
                // Any nonzero stored value means locked.
                _tmpIsLocked = _tmp != 0;
                final Date _tmpStartDateUtc;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfStartDateUtc);
                _tmpStartDateUtc = __dateConverter.stringToDate(_tmp_1);
                final Date _tmpEndDateUtc;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfEndDateUtc);
                _tmpEndDateUtc = __dateConverter.stringToDate(_tmp_2);
                final DigitalTreasureCampaignLevelEntity _item;
                _item = new DigitalTreasureCampaignLevelEntity(_tmpParentCampaignId,_tmpLevelId,_tmpLevelNumber,_tmpCompletionSouvenirId,_tmpIsLocked,_tmpStartDateUtc,_tmpEndDateUtc);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Released at once here because this statement serves exactly one query.
            _statement.release();
        }
    }

    /**
     * Emits the mapped list when collected and again whenever Room sees a write to
     * digital_treasure_campaign_levels, including writes to other campaigns' rows.
     */
    @Override
    public Flow<List<DigitalTreasureCampaignLevelEntity>> observeLevelsForCampaign(
            final int campaignId) {
        final String _sql = "SELECT ALL * FROM digital_treasure_campaign_levels WHERE parentCampaignId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, campaignId);
        // Passing false runs the queries outside a transaction; the table array is what Room's
        // invalidation tracker watches to trigger a re-run.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"digital_treasure_campaign_levels"}, new Callable<List<DigitalTreasureCampaignLevelEntity>>() {
            @Override
            public List<DigitalTreasureCampaignLevelEntity> call() throws Exception {
                // Every re-run uses the same bound statement, so the campaign id stays fixed for
                // the lifetime of the flow.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfParentCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCampaignId");
                    final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "levelId");
                    final int _cursorIndexOfLevelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "levelNumber");
                    final int _cursorIndexOfCompletionSouvenirId = CursorUtil.getColumnIndexOrThrow(_cursor, "completionSouvenirId");
                    final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocked");
                    final int _cursorIndexOfStartDateUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateUtc");
                    final int _cursorIndexOfEndDateUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateUtc");
                    // Each emission builds a fresh list, presized to that run's row count.
                    final List<DigitalTreasureCampaignLevelEntity> _result = new ArrayList<DigitalTreasureCampaignLevelEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final int _tmpParentCampaignId;
                        _tmpParentCampaignId = _cursor.getInt(_cursorIndexOfParentCampaignId);
                        final int _tmpLevelId;
                        _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
                        final int _tmpLevelNumber;
                        _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
                        final Integer _tmpCompletionSouvenirId;
                        // NULL guard as in the other reads, so a level without a souvenir emits
                        // null rather than 0.
                        if (_cursor.isNull(_cursorIndexOfCompletionSouvenirId)) {
                            _tmpCompletionSouvenirId = null;
                        } else {
                            _tmpCompletionSouvenirId = _cursor.getInt(_cursorIndexOfCompletionSouvenirId);
                        }
                        final boolean _tmpIsLocked;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsLocked);
                        _tmpIsLocked = _tmp != 0;
                        final Date _tmpStartDateUtc;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfStartDateUtc);
                        _tmpStartDateUtc = __dateConverter.stringToDate(_tmp_1);
                        final Date _tmpEndDateUtc;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfEndDateUtc);
                        // Dates go through the same converter as writes, so a date saved by the
                        // adapters reads back the same way here.
                        _tmpEndDateUtc = __dateConverter.stringToDate(_tmp_2);
                        final DigitalTreasureCampaignLevelEntity _item;
                        _item = new DigitalTreasureCampaignLevelEntity(_tmpParentCampaignId,_tmpLevelId,_tmpLevelNumber,_tmpCompletionSouvenirId,_tmpIsLocked,_tmpStartDateUtc,_tmpEndDateUtc);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The flow re-runs this query, so the statement is only released once the callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
