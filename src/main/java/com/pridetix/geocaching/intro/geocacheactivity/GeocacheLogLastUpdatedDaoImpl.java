/*
 * Stores and reads one timestamp per geocache reference code in the geocache_log_last_updated
 * table through Room, and supplies GeocacheDao's abstract operations. The constructor builds
 * statement adapters that the write methods reuse for every call. Each method hands a Callable or
 * block, together with the caller's Continuation, to Room's coroutine helpers, so the work runs
 * off the calling coroutine and the result arrives through that Continuation. Insert and update
 * each run inside an explicit database transaction, the lookup runs without one, and upsert wraps
 * the inherited logic in a single Room transaction.
 */
package com.pridetix.geocaching.intro.geocacheactivity;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;

import app.functions.l_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class GeocacheLogLastUpdatedDaoImpl extends GeocacheDao {
  /**
   * Every adapter and query below runs against this one database.
   */
  private final RoomDatabase __db;

  /**
   * Compiled once with the DAO and reused for each insert call.
   */
  private final EntityInsertionAdapter<GeocacheLogLastUpdatedEntity> __insertionAdapterOfGeocacheLogLastUpdatedEntity;

  private final EntityDeletionOrUpdateAdapter<GeocacheLogLastUpdatedEntity> __updateAdapterOfGeocacheLogLastUpdatedEntity;

  public GeocacheLogLastUpdatedDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGeocacheLogLastUpdatedEntity = new EntityInsertionAdapter<GeocacheLogLastUpdatedEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE skips a row that conflicts with a table constraint instead of throwing,
        // and insertAndReturnId then yields -1 rather than a row id.
        return "INSERT OR IGNORE INTO `geocache_log_last_updated` (`cacheRefCode`,`lastUpdated`) VALUES (?,?)";
      }

      @Override
      public void bind(n1.f_2 statement, GeocacheLogLastUpdatedEntity value) {
        if (value.getCacheRefCode() == null) {
          statement.L0(1);
        } else {
          statement.o0(1, value.getCacheRefCode());
        }
        // lastUpdated is a primitive long, so it is bound without a null branch; only the
        // reference code has one.
        statement.x0(2, value.getLastUpdated());
      }
    };
    // The deletion adapter is created but not kept.
    new EntityDeletionOrUpdateAdapter<GeocacheLogLastUpdatedEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `geocache_log_last_updated` WHERE `cacheRefCode` = ?";
      }

      @Override
      public void bind(n1.f_2 statement, GeocacheLogLastUpdatedEntity value) {
        if (value.getCacheRefCode() == null) {
          statement.L0(1);
        } else {
          statement.o0(1, value.getCacheRefCode());
        }
      }
    };
    this.__updateAdapterOfGeocacheLogLastUpdatedEntity = new EntityDeletionOrUpdateAdapter<GeocacheLogLastUpdatedEntity>(__db) {
      @Override
      public String createQuery() {
        // The same code is bound into both the SET slot and the WHERE slot, so an update never
        // changes a row's key, only its lastUpdated. An entity whose code matches no row changes
        // nothing, and a constraint conflict aborts the statement with an exception.
        return "UPDATE OR ABORT `geocache_log_last_updated` SET `cacheRefCode` = ?,`lastUpdated` = ? WHERE `cacheRefCode` = ?";
      }

      @Override
      public void bind(n1.f_2 statement, GeocacheLogLastUpdatedEntity value) {
        if (value.getCacheRefCode() == null) {
          statement.L0(1);
        } else {
          statement.o0(1, value.getCacheRefCode());
        }
        statement.x0(2, value.getLastUpdated());
        if (value.getCacheRefCode() == null) {
          statement.L0(3);
        } else {
          statement.o0(3, value.getCacheRefCode());
        }
      }
    };
  }

  /**
   * Both columns map to a String and a long, which need no type converters, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object findByCode(final String refCode, Continuation<? super GeocacheLogLastUpdatedEntity> continuation) {
    // With a null refCode the comparison is against NULL, which is never true in SQL, so the
    // lookup then finds no row and returns null.
    final String _sql = "SELECT * FROM geocache_log_last_updated WHERE cacheRefCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (refCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, refCode);
    }
    final CancellationSignal _cancellationSignal = m1.c_2.a();
    // The false flag makes this a plain read outside any transaction; Room cancels the signal if
    // the calling coroutine is cancelled.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<GeocacheLogLastUpdatedEntity>() {
      @Override
      public GeocacheLogLastUpdatedEntity call() throws Exception {
        final Cursor _cursor = m1.c_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCacheRefCode = m1.b_2.e(_cursor, "cacheRefCode");
          final int _cursorIndexOfLastUpdated = m1.b_2.e(_cursor, "lastUpdated");
          final GeocacheLogLastUpdatedEntity _result;
          // Only the first row is read. With no match the result is null, which callers must
          // handle.
          if (_cursor.moveToFirst()) {
            final String _tmpCacheRefCode;
            if (_cursor.isNull(_cursorIndexOfCacheRefCode)) {
              _tmpCacheRefCode = null;
            } else {
              _tmpCacheRefCode = _cursor.getString(_cursorIndexOfCacheRefCode);
            }
            final long _tmpLastUpdated;
            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
            _result = new GeocacheLogLastUpdatedEntity(_tmpCacheRefCode,_tmpLastUpdated);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Runs even when reading throws; the pooled statement must not be used again after
          // release.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertLastUpdated(final GeocacheLogLastUpdatedEntity lastUpdated,
      Continuation<? super Long> continuation) {
    // true asks Room to run this on its transaction path; the explicit begin and end below still
    // scope the insert.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfGeocacheLogLastUpdatedEntity.insertAndReturnId(lastUpdated);
          // Reached only if the insert did not throw; otherwise endTransaction rolls the work
          // back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateLastUpdated(final GeocacheLogLastUpdatedEntity lastUpdated,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The affected-row count from handle is not used, so the caller gets Unit whether or not
          // a row matched.
          __updateAdapterOfGeocacheLogLastUpdatedEntity.handle(lastUpdated);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object upsertLastUpdated(final GeocacheLogLastUpdatedEntity lastUpdated,
      Continuation<? super Unit> continuation) {
    // withTransaction runs the inherited implementation's database calls in one transaction, so
    // they commit together or roll back together.
    return RoomDatabaseKt.withTransaction(__db, new l_2<Continuation<? super Unit>, Object>() {
      @Override
      public Object t(Continuation<? super Unit> $completion) {
        // The qualified super reaches GeocacheDao's version; a plain call would dispatch back to
        // this override and recurse without end.
        return GeocacheLogLastUpdatedDaoImpl.super.upsertLastUpdated(lastUpdated, $completion);
      }
    }, continuation);
  }
}
