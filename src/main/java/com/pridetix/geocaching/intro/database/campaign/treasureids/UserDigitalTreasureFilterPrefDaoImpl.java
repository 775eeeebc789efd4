/*
 * Implements the DAO with Room against the table user_digital_treasure_filter_preferences. Each
 * public method wraps its SQL in a Callable and passes it to CoroutinesRoom.execute, which runs it
 * away from the calling coroutine and resumes the continuation with its result. Each write runs
 * inside an explicit transaction that is marked successful only after the statement finishes, so
 * an exception skips setTransactionSuccessful and endTransaction in finally rolls it back. The two
 * adapters are built once in the constructor and bind the four entity fields to parameters in an
 * order that must match their SQL text, while getAll maps columns back to fields by name.
 */
package com.pridetix.geocaching.intro.database.campaign.treasureids;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class UserDigitalTreasureFilterPrefDaoImpl implements UserDigitalTreasureFilterPrefDao {
    /**
     * Shared by both adapters and by every call; all transactions begin and end on it.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter<UserDigitalTreasureFilterPref> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<UserDigitalTreasureFilterPref> updateAdapter;

    public UserDigitalTreasureFilterPrefDaoImpl(RoomDatabase __db) {
        database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<UserDigitalTreasureFilterPref>(__db) {

            @Override
            public String createQuery() {
                // With OR IGNORE, a row that breaks a table constraint is skipped without an
                // error, and insertAndReturnId then returns -1 in place of a row id.
                return "INSERT OR IGNORE INTO `user_digital_treasure_filter_preferences` (`treasurePrefId`,`parentCampaignId`,`levelId`,`isApplied`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,  UserDigitalTreasureFilterPref value) {
                // Indexes 1 to 4 follow the column list in createQuery, so a change to either must
                // be made in both.
                stmt.bindLong(1, (long)value.getTreasureId());
                stmt.bindLong(2, (long)value.getCampaignId());
                stmt.bindLong(3, (long)value.getLevelId());
                final int _tmp;
                // The boolean is stored as 1 or 0; getAll reads any nonzero value as true.
                _tmp = value.isApplied() ? 1 : 0;
                stmt.bindLong(4, (long)_tmp);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<UserDigitalTreasureFilterPref>(__db) {

            @Override
            public String createQuery() {
                // Rows are matched only by parentCampaignId and treasurePrefId, so levelId is overwritten
                // rather than used to match. A pref with no matching row changes nothing and
                // raises no error.
                return "UPDATE OR ABORT `user_digital_treasure_filter_preferences` SET `treasurePrefId` = ?,`parentCampaignId` = ?,`levelId` = ?,`isApplied` = ? WHERE `parentCampaignId` = ? AND `treasurePrefId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,  UserDigitalTreasureFilterPref value) {
                // Indexes 1 to 4 fill the SET list in its column order.
                stmt.bindLong(1, (long)value.getTreasureId());
                stmt.bindLong(2, (long)value.getCampaignId());
                stmt.bindLong(3, (long)value.getLevelId());
                final int _tmp;
                _tmp = value.isApplied() ? 1 : 0;
                stmt.bindLong(4, (long)_tmp);
                // Indexes 5 and 6 fill the WHERE clause, so their order must follow it:
                // parentCampaignId, then treasurePrefId.
                stmt.bindLong(5, (long)value.getCampaignId());
                stmt.bindLong(6, (long)value.getTreasureId());
            }
        };
        new SharedSQLiteStatement(__db) {

            @Override
            public String createQuery() {
                return "UPDATE user_digital_treasure_filter_preferences SET isApplied = ? WHERE treasurePrefId = ?";
            }
        };
    }

    @Override
    public Object insert(final UserDigitalTreasureFilterPref digitalTreasureFilterPref,
                         Continuation<? super Long> continuation) {
        // The true flag runs the callable on Room's transaction executor, so it does not run
        // alongside other write transactions on this database.
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {

            @Override
            public Long call() throws Exception {
                database.beginTransaction();
                try {
                    // Returns the new row id, or -1 when OR IGNORE skipped the row.
                    long _result = insertionAdapter.insertAndReturnId(digitalTreasureFilterPref);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteById(final int treasureId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {

            @Override
            public Unit call() throws Exception {
                // A new statement is compiled on each call, and the outer finally closes it even
                // if the transaction throws.
                final SupportSQLiteStatement _stmt =
                        database.compileStatement("DELETE FROM user_digital_treasure_filter_preferences WHERE treasurePrefId = ?");
                try {
                    // The id is bound before the transaction begins; an id with no matching row
                    // deletes nothing and raises no error.
                    _stmt.bindLong(1, treasureId);
                    database.beginTransaction();
                    try {
                        // The WHERE clause matches on treasurePrefId alone, so rows with that id
                        // are removed from every campaign, not just one.
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    _stmt.close();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final List<UserDigitalTreasureFilterPref> digitalTreasureFilterPrefList,
                         Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {

            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // handleMultiple runs the UPDATE once per element inside this one transaction,
                    // so every change commits together or none do; an empty list writes nothing.
                    updateAdapter.handleMultiple(digitalTreasureFilterPrefList);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<UserDigitalTreasureFilterPref>> continuation) {
        final String _sql = "SELECT * FROM user_digital_treasure_filter_preferences";
        // The query has 0 bind arguments; the pooled statement is released in the finally block of
        // call and must not be reused after that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The false flag runs the read without the transaction executor.
        return CoroutinesRoom.execute(database, false, new Callable<List<UserDigitalTreasureFilterPref>>() {

            @Override
            public List<UserDigitalTreasureFilterPref> call() throws Exception {
                // The two trailing arguments are maybeCopy false and a null cancellation signal,
                // so the cursor is read straight from the query.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Each column index is looked up once by name before the loop; a missing
                    // column throws instead of returning -1.
                    final int _cursorIndexOfTreasureId = CursorUtil.getColumnIndexOrThrow(_cursor, "treasurePrefId");
                    final int _cursorIndexOfCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCampaignId");
                    final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "levelId");
                    final int _cursorIndexOfIsApplied = CursorUtil.getColumnIndexOrThrow(_cursor, "isApplied");
                    // The list is sized from the row count; an empty table returns an empty list,
                    // never null.
                    final List<UserDigitalTreasureFilterPref> _result = new ArrayList<UserDigitalTreasureFilterPref>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final int _tmpTreasureId;
                        _tmpTreasureId = _cursor.getInt(_cursorIndexOfTreasureId);
                        final int _tmpCampaignId;
                        _tmpCampaignId = _cursor.getInt(_cursorIndexOfCampaignId);
                        final int _tmpLevelId;
                        _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
                        final boolean _tmpIsApplied;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsApplied);
                        _tmpIsApplied = _tmp != 0;
                        final UserDigitalTreasureFilterPref _item;
                        // Values are passed treasure id first to match the constructor's parameter
                        // order.
                        _item = new UserDigitalTreasureFilterPref(_tmpTreasureId,_tmpCampaignId,_tmpLevelId,_tmpIsApplied);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the query is released back to Room's pool.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}
