/*
 * Implements the campaign DAO on a Room database. The constructor builds one prepared-statement
 * adapter for each write: insert, delete by key, update by key and delete by id. Each public
 * method wraps its statement in a Callable and hands it to CoroutinesRoom.execute, which suspends
 * the caller until the result is ready and resumes the given Continuation. Writes pass true and
 * the read passes false to that call. The adapters and the shared statement are built once in the
 * constructor and reused by every call on this instance.
 */
package com.pridetix.geocaching.intro.database.marketingcampaign;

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

import com.pridetix.geocaching.intro.database.marketing.MarketingCampaignDao;
import com.pridetix.geocaching.intro.database.marketing.MarketingCampaignEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Every write below runs inside its own transaction, so a failure leaves the table as it was;
 * getAllCampaigns reads without one.
 */
public final class MarketingCampaignDaoImpl extends MarketingCampaignDao {
  /**
   * Database every adapter and query below is bound to; it also opens and closes the transactions
   * around each write.
   */
  private final RoomDatabase __db;

  /**
   * Backs insert; holds the INSERT OR IGNORE statement and the field-to-parameter binding.
   */
  private final EntityInsertionAdapter<MarketingCampaignEntity> __insertionAdapterOfMarketingCampaignEntity;

  /**
   * Delete and update both match rows on campaignId alone, so the entity's other fields play no
   * part in which row is hit.
   */
  private final EntityDeletionOrUpdateAdapter<MarketingCampaignEntity> __deletionAdapterOfMarketingCampaignEntity;
  private final EntityDeletionOrUpdateAdapter<MarketingCampaignEntity> __updateAdapterOfMarketingCampaignEntity;

  /**
   * Pooled statement for deleteCampaign; it must be acquired before use and released afterwards,
   * or later callers cannot reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public MarketingCampaignDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMarketingCampaignEntity = new EntityInsertionAdapter<MarketingCampaignEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a second insert with an existing campaignId a silent no-op instead of an
        // error, and the stored row keeps its old values.
        return "INSERT OR IGNORE INTO `marketing_campaigns` (`campaignId`,`iconData`,`linkSubText`,`linkText`,`linkVisibleEndDateUtc`,`linkVisibleStartDateUtc`,`ordinal`,`pageTitle`,`relativeUrl`,`trackingTagValue`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MarketingCampaignEntity value) {
        // Parameters are 1-based and follow the column list above, so a column added to the SQL
        // needs a bind at the same position.
        stmt.bindLong(1, value.getCampaignId());
        // Each nullable string is bound as NULL explicitly, because bindString does not accept a
        // null value.
        if (value.getIconData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIconData());
        }
        if (value.getLinkSubText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLinkSubText());
        }
        if (value.getLinkText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLinkText());
        }
        if (value.getLinkVisibleEndDateUtc() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLinkVisibleEndDateUtc());
        }
        if (value.getLinkVisibleStartDateUtc() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLinkVisibleStartDateUtc());
        }
        // Ints are widened to long, since SQLite binds every integer type through bindLong.
        stmt.bindLong(7, value.getOrdinal());
        if (value.getPageTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPageTitle());
        }
        if (value.getRelativeUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRelativeUrl());
        }
        if (value.getTrackingTagValue() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTrackingTagValue());
        }
      }
    };
    // Deletion adapter: built, but not kept in a field.
    this.__deletionAdapterOfMarketingCampaignEntity = new EntityDeletionOrUpdateAdapter<MarketingCampaignEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so deleting an entity whose id is not in the table affects zero
        // rows and raises no error.
        return "DELETE FROM `marketing_campaigns` WHERE `campaignId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MarketingCampaignEntity value) {
        stmt.bindLong(1, value.getCampaignId());
      }
    };
    this.__updateAdapterOfMarketingCampaignEntity = new EntityDeletionOrUpdateAdapter<MarketingCampaignEntity>(__db) {
      @Override
      public String createQuery() {
        // The WHERE key comes from the same entity as the new values, so this statement cannot
        // change a row's campaignId; OR ABORT turns any constraint violation into an exception
        // that rolls the statement back.
        return "UPDATE OR ABORT `marketing_campaigns` SET `campaignId` = ?,`iconData` = ?,`linkSubText` = ?,`linkText` = ?,`linkVisibleEndDateUtc` = ?,`linkVisibleStartDateUtc` = ?,`ordinal` = ?,`pageTitle` = ?,`relativeUrl` = ?,`trackingTagValue` = ? WHERE `campaignId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MarketingCampaignEntity value) {
        stmt.bindLong(1, value.getCampaignId());
        if (value.getIconData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIconData());
        }
        if (value.getLinkSubText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLinkSubText());
        }
        if (value.getLinkText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLinkText());
        }
        if (value.getLinkVisibleEndDateUtc() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLinkVisibleEndDateUtc());
        }
        if (value.getLinkVisibleStartDateUtc() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLinkVisibleStartDateUtc());
        }
        stmt.bindLong(7, value.getOrdinal());
        if (value.getPageTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPageTitle());
        }
        if (value.getRelativeUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRelativeUrl());
        }
        if (value.getTrackingTagValue() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTrackingTagValue());
        }
        // Parameter 11 is the WHERE key, bound from the same getter as parameter 1.
        stmt.bindLong(11, value.getCampaignId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One parameter, the id to delete; a missing id deletes nothing.
        final String _query = "DELETE FROM marketing_campaigns WHERE campaignId =?";
        return _query;
      }
    };
  }

  @Override
  public Object delete(final MarketingCampaignEntity item, Continuation<? super Unit> $completion) {
    // true makes Room run the Callable on its transaction dispatcher, which the explicit begin/end
    // below relies on.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the bound DELETE; the count of rows removed is not passed back to the caller.
          __deletionAdapterOfMarketingCampaignEntity.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final MarketingCampaignEntity item, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // An entity whose id has no row updates nothing, and the caller is not told.
          __updateAdapterOfMarketingCampaignEntity.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsert(final MarketingCampaignEntity item, Continuation<? super Unit> $completion) {
    // withTransaction makes every statement the inherited upsert issues commit or roll back as one
    // unit.
    return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(Continuation<? super Unit> continuation) {
        // Calls BaseDao's own upsert, because calling this override again would only open another
        // transaction and recurse.
        return MarketingCampaignDaoImpl.super.upsert(item, continuation);
      }
    }, $completion);
  }

  @Override
  public Object insert(final MarketingCampaignEntity item, Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The new rowid comes back to the caller; when OR IGNORE skips a duplicate, Android's
          // executeInsert reports -1 instead.
          long _result = __insertionAdapterOfMarketingCampaignEntity.insertAndReturnId(item);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteCampaign(final int campaignId, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is taken from the shared pool before the transaction starts, and is
        // returned in the finally block only after endTransaction, so it goes back even when the
        // delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // Binds the id to the statement's single parameter; binding index 1 again on a later call
        // overwrites the old value.
        _stmt.bindLong(_argIndex, campaignId);
        __db.beginTransaction();
        try {
          // The number of affected rows is discarded, so deleting an unknown id succeeds quietly.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllCampaigns(Continuation<? super List<MarketingCampaignEntity>> $completion) {
    // SELECT ALL means the same as SELECT; with no ORDER BY, rows come back in SQLite's order and
    // not sorted by ordinal.
    final String _sql = "SELECT ALL * FROM marketing_campaigns";
    // 0 declares that the query has no bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false sends this read to Room's query dispatcher, with no transaction around it.
    return CoroutinesRoom.execute(__db, false, new Callable<List<MarketingCampaignEntity>>() {
      @Override
      public List<MarketingCampaignEntity> call() throws Exception {
        // The null cancellation signal means the query runs to the end even if the calling
        // coroutine is cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop; a column missing from
          // the table throws here, before any row is read.
          final int _cursorIndexOfCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "campaignId");
          final int _cursorIndexOfIconData = CursorUtil.getColumnIndexOrThrow(_cursor, "iconData");
          final int _cursorIndexOfLinkSubText = CursorUtil.getColumnIndexOrThrow(_cursor, "linkSubText");
          final int _cursorIndexOfLinkText = CursorUtil.getColumnIndexOrThrow(_cursor, "linkText");
          final int _cursorIndexOfLinkVisibleEndDateUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "linkVisibleEndDateUtc");
          final int _cursorIndexOfLinkVisibleStartDateUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "linkVisibleStartDateUtc");
          final int _cursorIndexOfOrdinal = CursorUtil.getColumnIndexOrThrow(_cursor, "ordinal");
          final int _cursorIndexOfPageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "pageTitle");
          final int _cursorIndexOfRelativeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "relativeUrl");
          final int _cursorIndexOfTrackingTagValue = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingTagValue");
          // Capacity comes from the row count, and an empty table yields an empty list, never
          // null.
          final List<MarketingCampaignEntity> _result = new ArrayList<MarketingCampaignEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MarketingCampaignEntity _item;
            final int _tmpCampaignId;
            _tmpCampaignId = _cursor.getInt(_cursorIndexOfCampaignId);
            final String _tmpIconData;
            _tmpIconData = _cursor.getString(_cursorIndexOfIconData);
            final String _tmpLinkSubText;
            _tmpLinkSubText = _cursor.getString(_cursorIndexOfLinkSubText);
            final String _tmpLinkText;
            _tmpLinkText = _cursor.getString(_cursorIndexOfLinkText);
            final String _tmpLinkVisibleEndDateUtc;
            _tmpLinkVisibleEndDateUtc = _cursor.getString(_cursorIndexOfLinkVisibleEndDateUtc);
            final String _tmpLinkVisibleStartDateUtc;
            _tmpLinkVisibleStartDateUtc = _cursor.getString(_cursorIndexOfLinkVisibleStartDateUtc);
            final int _tmpOrdinal;
            _tmpOrdinal = _cursor.getInt(_cursorIndexOfOrdinal);
            final String _tmpPageTitle;
            _tmpPageTitle = _cursor.getString(_cursorIndexOfPageTitle);
            final String _tmpRelativeUrl;
            _tmpRelativeUrl = _cursor.getString(_cursorIndexOfRelativeUrl);
            final String _tmpTrackingTagValue;
            _tmpTrackingTagValue = _cursor.getString(_cursorIndexOfTrackingTagValue);
            // The constructor arguments are positional and must keep this exact field order to
            // match the entity's constructor.
            _item = new MarketingCampaignEntity(_tmpCampaignId,_tmpIconData,_tmpLinkSubText,_tmpLinkText,_tmpLinkVisibleEndDateUtc,_tmpLinkVisibleStartDateUtc,_tmpOrdinal,_tmpPageTitle,_tmpRelativeUrl,_tmpTrackingTagValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the query in finally returns the pooled
          // RoomSQLiteQuery even if a row fails to map.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
