/*
 * Reads and writes the adventures table through Room, exposing each operation as a suspending call
 * that delivers its result through a Continuation. The constructor builds the SQL and binders
 * once: an entity insert adapter, an entity update adapter, and two shared statements, one for a
 * column-by-column insert-or-replace and one for clearing the table. Each write runs its statement
 * inside a database transaction, and shared statements are handed back after the transaction ends.
 * getAllAdventures maps every row back into an AdventureEntity, rebuilding the Coordinate from the
 * latitude and longitude columns. insertAdventures wraps the inherited bulk insert in one
 * transaction.
 */
package com.pridetix.geocaching.intro.database.adventures;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.pridetix.geocaching.intro.network.api.adventures.AdventureItem;
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate;

import app.functions.Function1;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import m1.CursorUtil;
import m1.DBUtil;

import n1.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class AdventuresDaoImpl extends AdventuresDao {
  /**
   * Database that every adapter, statement and query here is bound to; the callables also open
   * their transactions on it.
   */
  private final RoomDatabase database;

  /**
   * Binds a whole AdventureEntity to the INSERT OR IGNORE query; used only by insert.
   */
  private final EntityInsertionAdapter<AdventureEntity> insertionAdapter;

  /**
   * Rewrites every column of an existing row matched by id; used only by update.
   */
  private final EntityDeletionOrUpdateAdapter<AdventureEntity> updateAdapter;

  /**
   * Compiled once and shared; a caller must acquire it before binding and release it afterwards so
   * the next caller can take it again.
   */
  private final SharedSQLiteStatement insertOrReplaceStatement;
  private final SharedSQLiteStatement deleteAllStatement;


  /**
   * Only sets up query text and binders; nothing touches the database until one of the methods
   * below runs.
   */
  public AdventuresDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<AdventureEntity>(database) {
      @Override
      public String createQuery() {
          // OR IGNORE means a row that would break a table constraint is skipped instead of
          // failing the call, and insertAndReturnId then yields -1 rather than a row id.
          return "INSERT OR IGNORE INTO `adventures` (`firebaseDynamicLink`,`id`,`isCompleted`,`isOwned`,`ratingsAverage`,`ratingsTotalCount`,`stagesTotalCount`,`title`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdventureEntity value) {
        // Placeholders 1 to 10 follow the column list above; each nullable string gets an explicit
        // NULL.
        if (value.getFirebaseDynamicLink() == null) {
          stmt.bindNull(1);
        }
        else {
          stmt.bindString(1, value.getFirebaseDynamicLink());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        }
        else {
          stmt.bindString(2, value.getId());
        }
        // Booleans are stored as integers: true becomes 1 and false becomes 0.
        final int _tmp = value.isCompleted() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1 = value.isOwned() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        stmt.bindDouble(5, value.getRatingsAverage());
        stmt.bindLong(6, value.getRatingsTotalCount());
        stmt.bindLong(7, value.getStagesTotalCount());
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        }
        else {
          stmt.bindString(8, value.getTitle());
        }
        // The Coordinate spans two columns, and a null location writes NULL to both, which
        // getAllAdventures reads back as a null location.
        final Coordinate _tmp_2 = value.getLocation();
        if (_tmp_2 != null) {
          stmt.bindDouble(9, _tmp_2.getLatitude());
          stmt.bindDouble(10, _tmp_2.getLongitude());
        }
        else {
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
      }
    };
    // Delete adapter; the instance is created but not retained.
    new EntityDeletionOrUpdateAdapter<AdventureEntity>(database) {
      @Override
      public String createQuery() {
          return "DELETE FROM `adventures` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdventureEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        }
        else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<AdventureEntity>(database) {
      @Override
      public String createQuery() {
          // The id appears twice, with placeholder 2 setting the column and placeholder 11
          // selecting the row, both taken from getId. For id "abc" that gives SET id = 'abc' WHERE
          // id = 'abc', so the id itself never changes. OR ABORT makes a constraint failure abort
          // the statement and throw.
          return "UPDATE OR ABORT `adventures` SET `firebaseDynamicLink` = ?,`id` = ?,`isCompleted` = ?,`isOwned` = ?,`ratingsAverage` = ?,`ratingsTotalCount` = ?,`stagesTotalCount` = ?,`title` = ?,`latitude` = ?,`longitude` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdventureEntity value) {
        if (value.getFirebaseDynamicLink() == null) {
          stmt.bindNull(1);
        }
        else {
          stmt.bindString(1, value.getFirebaseDynamicLink());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        }
        else {
          stmt.bindString(2, value.getId());
        }
        final int _tmp = value.isCompleted() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1 = value.isOwned() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        stmt.bindDouble(5, value.getRatingsAverage());
        stmt.bindLong(6, value.getRatingsTotalCount());
        stmt.bindLong(7, value.getStagesTotalCount());
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        }
        else {
          stmt.bindString(8, value.getTitle());
        }
        final Coordinate _tmp_2 = value.getLocation();
        if (_tmp_2 != null) {
          stmt.bindDouble(9, _tmp_2.getLatitude());
          stmt.bindDouble(10, _tmp_2.getLongitude());
        }
        else {
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
        // Feeds the WHERE clause; a null id matches no row, because id = NULL is never true in
        // SQL.
        if (value.getId() == null) {
          stmt.bindNull(11);
        }
        else {
          stmt.bindString(11, value.getId());
        }
      }
    };
    this.insertOrReplaceStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // This column order differs from the entity adapters, with id first and the coordinates
        // before the ratings, and insertAdventure binds placeholders in exactly this order.
        // Changing one without the other puts values into the wrong columns. OR REPLACE deletes
        // any row that conflicts on a constraint before inserting, so repeating an id overwrites
        // the old row.
        final String query = "\n"
                + "        INSERT OR REPLACE INTO adventures (\n"
                + "            'id',\n"
                + "            'firebaseDynamicLink',\n"
                + "            'isCompleted',\n"
                + "            'isOwned',\n"
                + "            'latitude',\n"
                + "            'longitude',\n"
                + "            'ratingsAverage',\n"
                + "            'ratingsTotalCount',\n"
                + "            'stagesTotalCount',\n"
                + "            'title'\n"
                + "        ) VALUES (\n"
                + "            ?,\n"
                + "            ?,\n"
                + "            ?,\n"
                + "            ?,\n"
                + "            ?,\n"
                + "            ?,\n"
                + "            ?,\n"
                + "            ?,\n"
                + "            ?,\n"
                + "            ?\n"
                + "        )\n"
                + "    ";
        return query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM adventures";
        return query;
      }
    };
  }

  /**
   * Returns an empty list because every column maps straight to a string, an integer or a double.
   */
  public static List<java.lang.Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insert(final AdventureEntity adventure, final Continuation<? super Long> arg2) {
    // Explicit begin and end around the insert mean nothing is committed unless insertAndReturnId
    // returns normally.
    return CoroutinesRoom.execute(database, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        database.beginTransaction();
        try {
          // The new row id, or -1 when OR IGNORE skipped the row, is what the caller's
          // continuation receives.
          long _result = insertionAdapter.insertAndReturnId(adventure);
          database.setTransactionSuccessful();
          return _result;
        }
        finally {
          database.endTransaction();
        }
      }
    }, arg2);
  }

  @Override
  public Object update(final AdventureEntity adventure, final Continuation<? super Unit> arg2) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // handle reports how many rows changed, but the count is dropped, so an entity whose id
          // matches no row completes without error.
          updateAdapter.handle(adventure);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        }
        finally {
          database.endTransaction();
        }
      }
    }, arg2);
  }

  @Override
  public Object insertAdventure(final String id, final String firebaseDynamicLink,
      final boolean isCompleted, final boolean isOwned, final double latitude,
      final double longitude, final double ratingsAverage, final int ratingsTotalCount,
      final int stagesTotalCount, final String title, final Continuation<? super Unit> arg10) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired before binding and released in the finally block below.
        final SupportSQLiteStatement _stmt = insertOrReplaceStatement.acquire();
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        }
        else {
          _stmt.bindString(_argIndex, id);
        }
        _argIndex = 2;
        if (firebaseDynamicLink == null) {
          _stmt.bindNull(_argIndex);
        }
        else {
          _stmt.bindString(_argIndex, firebaseDynamicLink);
        }
        _argIndex = 3;
        final int _tmp = isCompleted ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 4;
        final int _tmp_1 = isOwned ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_1);
        _argIndex = 5;
        // Latitude and longitude arrive as primitives, so this path always binds numeric
        // coordinates, whereas the entity adapter can write NULL.
        _stmt.bindDouble(_argIndex, latitude);
        _argIndex = 6;
        _stmt.bindDouble(_argIndex, longitude);
        _argIndex = 7;
        _stmt.bindDouble(_argIndex, ratingsAverage);
        _argIndex = 8;
        _stmt.bindLong(_argIndex, ratingsTotalCount);
        _argIndex = 9;
        _stmt.bindLong(_argIndex, stagesTotalCount);
        _argIndex = 10;
        if (title == null) {
          _stmt.bindNull(_argIndex);
        }
        else {
          _stmt.bindString(_argIndex, title);
        }
        // The transaction begins only after binding; endTransaction rolls back unless
        // setTransactionSuccessful was reached.
        database.beginTransaction();
        try {
          _stmt.executeInsert();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        }
        finally {
          database.endTransaction();
          // Released after the transaction ends, even when executeInsert throws, so the statement
          // can be acquired again.
          insertOrReplaceStatement.release(_stmt);
        }
      }
    }, arg10);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
          // Removes every row in one statement; the count of deleted rows is ignored.
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        }
        finally {
          database.endTransaction();
          deleteAllStatement.release(_stmt);
        }
      }
    }, arg1);
  }

  @Override
  public Object getAllAdventures(final Continuation<? super List<AdventureEntity>> continuation) {
    final String _sql = "SELECT * FROM adventures";
    // Takes no bound arguments and is released in the finally block once the cursor has been read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the read runs without a transaction; the cancellation signal lets the query stop
    // if the calling coroutine is cancelled.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<AdventureEntity>>() {
      @Override
      public List<AdventureEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Indexes are looked up by column name, so the column order of SELECT * does not affect
          // the mapping.
          final int _cursorIndexOfFirebaseDynamicLink = CursorUtil.getColumnIndexOrThrow(_cursor, "firebaseDynamicLink");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
          final int _cursorIndexOfIsOwned = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwned");
          final int _cursorIndexOfRatingsAverage = CursorUtil.getColumnIndexOrThrow(_cursor, "ratingsAverage");
          final int _cursorIndexOfRatingsTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ratingsTotalCount");
          final int _cursorIndexOfStagesTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "stagesTotalCount");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          // Presized to the row count; an empty table yields an empty list rather than null.
          final List<AdventureEntity> _result = new ArrayList<AdventureEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AdventureEntity _item;
            final String _tmpFirebaseDynamicLink;
            if (_cursor.isNull(_cursorIndexOfFirebaseDynamicLink)) {
              _tmpFirebaseDynamicLink = null;
            }
            else {
              _tmpFirebaseDynamicLink = _cursor.getString(_cursorIndexOfFirebaseDynamicLink);
            }
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            }
            else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final boolean _tmpIsCompleted;
            // Any non-zero integer reads as true, which matches the 1 or 0 written by the binders.
            final int _tmp = _cursor.getInt(_cursorIndexOfIsCompleted);
            _tmpIsCompleted = _tmp != 0;
            final boolean _tmpIsOwned;
            final int _tmp_1 = _cursor.getInt(_cursorIndexOfIsOwned);
            _tmpIsOwned = _tmp_1 != 0;
            final double _tmpRatingsAverage;
            _tmpRatingsAverage = _cursor.getDouble(_cursorIndexOfRatingsAverage);
            final int _tmpRatingsTotalCount;
            _tmpRatingsTotalCount = _cursor.getInt(_cursorIndexOfRatingsTotalCount);
            final int _tmpStagesTotalCount;
            _tmpStagesTotalCount = _cursor.getInt(_cursorIndexOfStagesTotalCount);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            }
            else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final Coordinate _tmpLocation;
            // The location is null only when both columns are NULL; a row with just one of them
            // NULL still gets a Coordinate built from both getDouble reads.
            if (_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLocation = null;
            }
            else {
              final double _tmpLatitude;
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
              final double _tmpLongitude;
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
              _tmpLocation = new Coordinate(_tmpLatitude, _tmpLongitude);
            }
            // The constructor takes location right after isOwned, which differs from the column
            // order, so edits here must follow the constructor's parameter order rather than the
            // table's.
            _item = new AdventureEntity(_tmpFirebaseDynamicLink, _tmpId, _tmpIsCompleted, _tmpIsOwned, _tmpLocation, _tmpRatingsAverage, _tmpRatingsTotalCount, _tmpStagesTotalCount, _tmpTitle);
            _result.add(_item);
          }
          return _result;
        }
        finally {
          // Cursor and query are both released whether the mapping succeeds or throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAdventures(final List<AdventureItem> adventures,
      final Continuation<? super Unit> arg1) {
    // withTransaction runs the inherited insertAdventures in a single Room transaction, so all of
    // its writes commit together or roll back together if it throws.
    return RoomDatabaseKt.withTransaction(database, new Function1<Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(
          final Continuation<? super Unit> arg1) {
        // AdventuresDaoImpl.super calls the AdventuresDao body rather than this override, so the
        // transaction wrapper is not entered again.
        return AdventuresDaoImpl.super.insertAdventures(adventures, arg1);
      }
    }, arg1);
  }
}
