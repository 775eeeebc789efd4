/*
 * Room-backed implementation over the geocache_digital_treasures table, where each row carries a
 * geocache reference code, campaign id, treasure id, purgeable flag and lastModified value. The
 * constructor prepares one insertion adapter and three SharedSQLiteStatement objects; each write
 * method acquires its statement, binds arguments, executes inside an explicit transaction and
 * releases the statement in finally. Every method returns through CoroutinesRoom.execute and its
 * Continuation, with writes flagged as transactional and the single read not. Together
 * setPurgeable and deletePurgeableBefore let rows be marked first and swept later by age.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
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

public final class GeocacheDigitalTreasureDaoImpl implements GeocacheDigitalTreasureDao {
    private final RoomDatabase database;
    /**
     * Used by insertGeocacheTreasure; conflicting rows are skipped by INSERT OR IGNORE rather than
     * raising an error.
     */
    private final EntityInsertionAdapter<GeocacheDigitalTreasureEntity>
            insertionAdapter
            ;
    /**
     * SharedSQLiteStatement compiles its SQL once and lends the same statement out through
     * acquire, so each use must pair acquire with release.
     */
    private final SharedSQLiteStatement updatePurgeableAdapter;
    private final SharedSQLiteStatement deletePurgeableAdapter;
    private final SharedSQLiteStatement deleteByRefCodeAdapter;

    public GeocacheDigitalTreasureDaoImpl(RoomDatabase database) {
        super();
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<GeocacheDigitalTreasureEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement,
                    GeocacheDigitalTreasureEntity entity) {
                // A null reference code is bound as SQL NULL, since Android's bindString rejects
                // null.
                if (entity.getGeocacheRefCode() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getGeocacheRefCode());
                }
                statement.bindLong(2, (long) entity.getCampaignId());
                statement.bindLong(3, (long) entity.getTreasureId());
                // SQLite has no boolean type, so purgeable is stored as 1 or 0;
                // getByGeocacheRefCode maps any nonzero value back to true.
                statement.bindLong(4, entity.getPurgeable() ? 1L : 0L);
                statement.bindLong(5, entity.getLastModified());
            }

            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `geocache_digital_treasures` (`geocacheRefCode`,`campaignId`,`treasureId`,`purgeable`,`lastModified`) VALUES (?,?,?,?,?)";
            }
        };
        this.updatePurgeableAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE geocache_digital_treasures SET purgeable =? WHERE geocacheRefCode =?";
            }
        };
        this.deletePurgeableAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The age test is strict: with olderThan 1000, a row at 999 is deleted and a row
                // at exactly 1000 stays.
                return "DELETE FROM geocache_digital_treasures WHERE purgeable =? AND lastModified < ?";
            }
        };
        this.deleteByRefCodeAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM geocache_digital_treasures WHERE geocacheRefCode =?";
            }
        };
    }

    /**
     * Returns the inserted row id, or -1 when the insert is ignored because of a conflict.
     */
    @Override
    public Object insertGeocacheTreasure(final GeocacheDigitalTreasureEntity treasure,
            final Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            public Long call() throws Exception {
                database.beginTransaction();
                try {
                    final long _result = insertionAdapter.insertAndReturnId(treasure);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns the number of rows deleted, 0 when no row has the code; a null code binds NULL, and
     * since = never matches NULL in SQL, it deletes nothing.
     */
    @Override
    public Object deleteByGeocacheRefCode(final String geocacheRefCode,
            final Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            public Integer call() throws Exception {
                // Released after endTransaction in finally, so the shared statement goes back even
                // when execution throws.
                final SupportSQLiteStatement _stmt = deleteByRefCodeAdapter.acquire();
                int _argIndex = 1;
                if (geocacheRefCode == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, geocacheRefCode);
                }
                database.beginTransaction();
                try {
                    final Integer _result = _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                    deleteByRefCodeAdapter.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Sets the flag on every row with the given code; the changed-row count is dropped, and a null
     * or unknown code completes with Unit without touching rows.
     */
    @Override
    public Object setPurgeable(final String geocacheRefCode, final boolean purgeable,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = updatePurgeableAdapter.acquire();
                int _argIndex = 1;
                // Bind order follows the SQL: the flag fills the first placeholder, the code the
                // second.
                _stmt.bindLong(_argIndex, purgeable ? 1L : 0L);
                _argIndex = 2;
                if (geocacheRefCode == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, geocacheRefCode);
                }
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    updatePurgeableAdapter.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Deletes rows whose stored flag equals purgeable and whose lastModified is below olderThan,
     * returning how many went; passing false sweeps non-purgeable rows instead, since the flag is
     * compared rather than assumed.
     */
    @Override
    public Object deletePurgeableBefore(final boolean purgeable, final long olderThan,
            final Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = deletePurgeableAdapter.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, purgeable ? 1L : 0L);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, olderThan);
                database.beginTransaction();
                try {
                    final Integer _result = _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                    deletePurgeableAdapter.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Lists every row for the code, empty when none match, which includes a null code for the same
     * NULL comparison reason as in deleteByGeocacheRefCode.
     */
    @Override
    public Object getByGeocacheRefCode(final String refCode,
            final Continuation<? super List<GeocacheDigitalTreasureEntity>> $completion) {
        final String _sql = "SELECT ALL * FROM geocache_digital_treasures WHERE geocacheRefCode =?";
        // Acquired and bound outside the Callable; released only in its finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (refCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, refCode);
        }
        return CoroutinesRoom.execute(database, false, new Callable<List<GeocacheDigitalTreasureEntity>>() {
            public List<GeocacheDigitalTreasureEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfGeocacheRefCode = CursorUtil.getColumnIndexOrThrow(_cursor, "geocacheRefCode");
                    final int _cursorIndexOfCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "campaignId");
                    final int _cursorIndexOfTreasureId = CursorUtil.getColumnIndexOrThrow(_cursor, "treasureId");
                    final int _cursorIndexOfPurgeable = CursorUtil.getColumnIndexOrThrow(_cursor, "purgeable");
                    final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
                    final List<GeocacheDigitalTreasureEntity> _result = new ArrayList<GeocacheDigitalTreasureEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final String _item;
                        // getString returns null for a NULL column, which the entity's String
                        // field accepts.
                        _item = _cursor.getString(_cursorIndexOfGeocacheRefCode);
                        final int _item_1;
                        _item_1 = _cursor.getInt(_cursorIndexOfCampaignId);
                        final int _item_2;
                        _item_2 = _cursor.getInt(_cursorIndexOfTreasureId);
                        final boolean _item_3;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfPurgeable);
                        // Any nonzero stored value reads as true, not just 1.
                        _item_3 = _tmp != 0;
                        final long _item_4;
                        // Read with getLong to match the long field, so values beyond 32 bits are
                        // not truncated.
                        _item_4 = _cursor.getLong(_cursorIndexOfLastModified);
                        _result.add(new GeocacheDigitalTreasureEntity(_item,_item_1,_item_2,_item_3,_item_4));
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
