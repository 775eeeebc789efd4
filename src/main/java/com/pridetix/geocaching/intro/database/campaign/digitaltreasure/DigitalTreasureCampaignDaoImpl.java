/*
 * Stores, reads and removes rows of the digital_treasure_campaigns table for coroutine callers.
 * Each suspend method wraps its SQL work in a Callable or lambda and hands it to
 * CoroutinesRoom.execute or RoomDatabaseKt.withTransaction, which runs it and resumes the
 * Continuation with the result. Writes go through three entity adapters built once in the
 * constructor (insert, delete by campaignId, full update) or through four shared statements that
 * bind single values. Reads acquire a RoomSQLiteQuery per call and map cursor rows into
 * DigitalTreasureCampaignEntity. The one Converters instance turns Date fields into stored strings
 * and back, and campaignId is the key that every update and delete matches on.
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

public final class DigitalTreasureCampaignDaoImpl
  extends DigitalTreasureCampaignDao
{
  /**
   * Used by every bind and every read, so dates written here and dates parsed back always go
   * through the same pair of conversions.
   */
  private final Converters converters = new Converters();
  private final RoomDatabase database;
  /**
   * The adapters and shared statements are built once per DAO instance and then reused by every
   * call, not rebuilt per operation.
   */
  private final EntityInsertionAdapter<DigitalTreasureCampaignEntity> insertionAdapter;
  private final EntityDeletionOrUpdateAdapter<DigitalTreasureCampaignEntity> deletionAdapter;
  private final EntityDeletionOrUpdateAdapter<DigitalTreasureCampaignEntity> updateAdapter;
  /**
   * Each shared statement is taken with acquire() and must be handed back with release(statement),
   * which the methods below do in finally blocks so the next acquire can reuse it.
   */
  private final SharedSQLiteStatement updateCampaignStatement;
  private final SharedSQLiteStatement deleteCampaignStatement;
  private final SharedSQLiteStatement updateOptedInStatement;
  private final SharedSQLiteStatement deleteAllStatement;
  
  public DigitalTreasureCampaignDaoImpl(RoomDatabase database)
  {
    this.database = database;
    insertionAdapter = new EntityInsertionAdapter<DigitalTreasureCampaignEntity>(database)
    {
      @Override
      public void bind(SupportSQLiteStatement statement, DigitalTreasureCampaignEntity entity)
      {
        // Bind positions 1 to 10 follow the column list in createQuery; changing the order on only
        // one side would write values into the wrong columns.
        statement.bindLong(1, entity.getOrdinal());
        statement.bindLong(2, entity.getCampaignId());
        statement.bindLong(3, entity.getCampaignLevelUnlocked());
        // Each nullable Date is converted first and bound as SQL NULL when the converter yields
        // null, e.g. a missing preStartDateUtc puts NULL in column 4.
        String preStartDateUtcString = converters.dateToString(entity.getPreStartDateUtc());
        if (preStartDateUtcString == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, preStartDateUtcString);
        }
        // The null check has to come first because intValue() on a null Integer would throw.
        if (entity.getCompletionSouvenirId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getCompletionSouvenirId().intValue());
        }
        String startDateUtcString = converters.dateToString(entity.getStartDateUtc());
        if (startDateUtcString == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, startDateUtcString);
        }
        String endDateUtcString = converters.dateToString(entity.getEndDateUtc());
        if (endDateUtcString == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, endDateUtcString);
        }
        String graceEndDateUtcString = converters.dateToString(entity.getGraceEndDateUtc());
        if (graceEndDateUtcString == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, graceEndDateUtcString);
        }
        String postEndDateUtcString = converters.dateToString(entity.getPostEndDateUtc());
        if (postEndDateUtcString == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, postEndDateUtcString);
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0 and the readers turn it back
        // with != 0.
        statement.bindLong(10, entity.isUserHasOptedIn() ? 1 : 0);
      }
      
      @Override
      public String createQuery()
      {
        // OR IGNORE turns a conflicting insert into a silent no-op instead of an error;
        // insertAndReturnId then reports -1 rather than a row id.
        return "INSERT OR IGNORE INTO `digital_treasure_campaigns` (`ordinal`,`campaignId`,`campaignLevelUnlocked`,`preStartDateUtc`,`completionSouvenirId`,`startDateUtc`,`endDateUtc`,`graceEndDateUtc`,`postEndDateUtc`,`userHasOptedIn`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }
    };
    deletionAdapter = new EntityDeletionOrUpdateAdapter<DigitalTreasureCampaignEntity>(database)
    {
      @Override
      public void bind(SupportSQLiteStatement statement, DigitalTreasureCampaignEntity entity)
      {
        // Only campaignId is bound, so the row with that id is deleted whatever the entity's other
        // fields hold.
        statement.bindLong(1, entity.getCampaignId());
      }
      
      @Override
      public String createQuery()
      {
        return "DELETE FROM `digital_treasure_campaigns` WHERE `campaignId` = ?";
      }
    };
    updateAdapter = new EntityDeletionOrUpdateAdapter<DigitalTreasureCampaignEntity>(database)
    {
      @Override
      public void bind(SupportSQLiteStatement statement, DigitalTreasureCampaignEntity entity)
      {
        statement.bindLong(1, entity.getOrdinal());
        statement.bindLong(2, entity.getCampaignId());
        statement.bindLong(3, entity.getCampaignLevelUnlocked());
        String preStartDateUtcString = converters.dateToString(entity.getPreStartDateUtc());
        if (preStartDateUtcString == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, preStartDateUtcString);
        }
        if (entity.getCompletionSouvenirId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getCompletionSouvenirId().intValue());
        }
        String startDateUtcString = converters.dateToString(entity.getStartDateUtc());
        if (startDateUtcString == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, startDateUtcString);
        }
        String endDateUtcString = converters.dateToString(entity.getEndDateUtc());
        if (endDateUtcString == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, endDateUtcString);
        }
        String graceEndDateUtcString = converters.dateToString(entity.getGraceEndDateUtc());
        if (graceEndDateUtcString == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, graceEndDateUtcString);
        }
        String postEndDateUtcString = converters.dateToString(entity.getPostEndDateUtc());
        if (postEndDateUtcString == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, postEndDateUtcString);
        }
        statement.bindLong(10, entity.isUserHasOptedIn() ? 1 : 0);
        // Position 11 is the WHERE key; the same campaignId is also written into column 2, so the
        // key of the matched row stays the same.
        statement.bindLong(11, entity.getCampaignId());
      }
      
      @Override
      public String createQuery()
      {
        // OR ABORT makes a constraint violation throw out of handle, which skips
        // setTransactionSuccessful in the caller and lets endTransaction roll back.
        return "UPDATE OR ABORT `digital_treasure_campaigns` SET `ordinal` = ?,`campaignId` = ?,`campaignLevelUnlocked` = ?,`preStartDateUtc` = ?,`completionSouvenirId` = ?,`startDateUtc` = ?,`endDateUtc` = ?,`graceEndDateUtc` = ?,`postEndDateUtc` = ?,`userHasOptedIn` = ? WHERE `campaignId` = ?";
      }
    };
    updateCampaignStatement = new SharedSQLiteStatement(database)
    {
      @Override
      public String createQuery()
      {
        // Here campaignId is the first parameter and ordinal the second, which is the order
        // updateCampaignDates binds in; the tenth parameter is the WHERE key.
        return "UPDATE digital_treasure_campaigns SET campaignId= ?, ordinal= ?,\n         campaignLevelUnlocked= ?, preStartDateUtc= ?,\n         completionSouvenirId= ?, startDateUtc= ?, \n         endDateUtc = ?, graceEndDateUtc = ?,\n         postEndDateUtc = ? WHERE campaignId =?";
      }
    };
    deleteCampaignStatement = new SharedSQLiteStatement(database)
    {
      @Override
      public String createQuery()
      {
        return "DELETE FROM digital_treasure_campaigns WHERE campaignId =?";
      }
    };
    updateOptedInStatement = new SharedSQLiteStatement(database)
    {
      @Override
      public String createQuery()
      {
        // Changes only the opt-in flag of one row; an unknown campaignId matches nothing and
        // updates zero rows without error.
        return "UPDATE digital_treasure_campaigns SET userHasOptedIn =? WHERE campaignId =?";
      }
    };
    deleteAllStatement = new SharedSQLiteStatement(database)
    {
      @Override
      public String createQuery()
      {
        // There is no WHERE clause, so every row in the table is removed.
        return "DELETE FROM digital_treasure_campaigns";
      }
    };
  }
  
  /**
   * Delegates to insertCampaignInTransaction; the Long it resumes with is the new row id.
   */
  @Override
  public Object insert(DigitalTreasureCampaignEntity entity, Continuation<? super Long> continuation)
  {
    return insertCampaignInTransaction(entity, continuation);
  }
  
  @Override
  public Object update(DigitalTreasureCampaignEntity entity, Continuation<? super Unit> continuation)
  {
    return updateCampaignInTransaction(entity, continuation);
  }
  
  public Object updateCampaignInTransaction(final DigitalTreasureCampaignEntity entity, Continuation<? super Unit> continuation)
  {
    // The true flag makes Room run the Callable on its transaction executor; the explicit begin
    // and end calls inside open the transaction itself.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>()
    {
      @Override
      public Unit call()
      {
        // setTransactionSuccessful is reached only after handle returns, so any exception skips it
        // and the endTransaction in finally rolls the update back.
        database.beginTransaction();
        try
        {
          // Matches by campaignId; if no row has it, zero rows change and no error is raised,
          // because the count that handle returns is discarded.
          updateAdapter.handle(entity);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        }
        finally
        {
          database.endTransaction();
        }
      }
    }, continuation);
  }
  
  @Override
  public Object delete(final DigitalTreasureCampaignEntity entity, Continuation<? super Unit> continuation)
  {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>()
    {
      @Override
      public Unit call()
      {
        database.beginTransaction();
        try
        {
          // Deleting zero rows is not treated as a failure; the affected-row count is ignored here
          // as well.
          deletionAdapter.handle(entity);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        }
        finally
        {
          database.endTransaction();
        }
      }
    }, continuation);
  }
  
  @Override
  public Object upsert(final DigitalTreasureCampaignEntity entity, Continuation<? super Unit> continuation)
  {
    // withTransaction runs whatever the inherited upsert does on this database inside one
    // transaction, which commits only if that code returns without throwing.
    return RoomDatabaseKt.withTransaction(database, new Function1<Continuation<? super Unit>, Object>()
    {
      @Override
      public final Object invoke(Continuation<? super Unit> continuation)
      {
        // The qualified super call reaches the parent class's upsert; calling upsert without super
        // would come back into this override and recurse.
        return DigitalTreasureCampaignDaoImpl.super.upsert(entity, continuation);
      }
    }, continuation);
  }
  
  @Override
  public Object upsertDigitalTreasureCampaign(final DigitalTreasureCampaignEntity entity, Continuation<? super Unit> continuation)
  {
    return RoomDatabaseKt.withTransaction(database, new Function1<Continuation<? super Unit>, Object>()
    {
      @Override
      public final Object invoke(Continuation<? super Unit> continuation)
      {
        // Same pattern as upsert: the inherited implementation runs inside one Room transaction
        // reached through super.
        return DigitalTreasureCampaignDaoImpl.super.upsertDigitalTreasureCampaign(entity, continuation);
      }
    }, continuation);
  }
  
  public Object insertCampaignInTransaction(final DigitalTreasureCampaignEntity entity, Continuation<? super Long> continuation)
  {
    return CoroutinesRoom.execute(database, true, new Callable<Long>()
    {
      @Override
      public Long call()
      {
        database.beginTransaction();
        try
        {
          // Yields the SQLite row id of the inserted row, or -1 when OR IGNORE skipped a
          // conflicting row.
          long rowId = insertionAdapter.insertAndReturnId(entity);
          database.setTransactionSuccessful();
          Long boxedRowId = Long.valueOf(rowId);
          return boxedRowId;
        }
        finally
        {
          database.endTransaction();
        }
      }
    }, continuation);
  }
  
  @Override
  public Object getCampaignById(final int campaignId, Continuation<? super DigitalTreasureCampaignEntity> continuation)
  {
    // Taken from Room's query pool with one argument slot and released in the Callable's finally
    // block, so each call borrows and returns exactly one query object.
    final RoomSQLiteQuery statementQuery = RoomSQLiteQuery.acquire("SELECT * FROM digital_treasure_campaigns WHERE campaignId = ?", 1);
    statementQuery.bindLong(1, campaignId);
    // false: a plain read that Room runs without wrapping it in a transaction.
    return CoroutinesRoom.execute(database, false, new Callable<DigitalTreasureCampaignEntity>()
    {
      @Override
      public DigitalTreasureCampaignEntity call()
      {
        DigitalTreasureCampaignEntity campaign = null;
        Cursor cursor = DBUtil.query(database, statementQuery, false, null);
        try
        {
          // Columns are looked up by name once before any row is read; a column missing from the
          // result throws here instead of reading from the wrong slot.
          int ordinalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ordinal");
          int campaignIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignId");
          int campaignLevelUnlockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignLevelUnlocked");
          int preStartDateUtcIndex = CursorUtil.getColumnIndexOrThrow(cursor, "preStartDateUtc");
          int completionSouvenirIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "completionSouvenirId");
          int startDateUtcIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startDateUtc");
          int endDateUtcIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDateUtc");
          int graceEndDateUtcIndex = CursorUtil.getColumnIndexOrThrow(cursor, "graceEndDateUtc");
          int postEndDateUtcIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postEndDateUtc");
          int userHasOptedInIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userHasOptedIn");
          // Only the first row is read; with no match, campaign stays null and the coroutine
          // resumes with null.
          if (cursor.moveToFirst()) {
            // isNull is checked first because getInt cannot return null, so without the check a
            // NULL souvenir column would turn into a number.
            campaign = new DigitalTreasureCampaignEntity(cursor.getInt(ordinalIndex), cursor.getInt(campaignIdIndex), cursor.getInt(campaignLevelUnlockedIndex), converters.stringToDate(cursor.getString(preStartDateUtcIndex)), cursor.isNull(completionSouvenirIdIndex) ? null : Integer.valueOf(cursor.getInt(completionSouvenirIdIndex)), converters.stringToDate(cursor.getString(startDateUtcIndex)), converters.stringToDate(cursor.getString(endDateUtcIndex)), converters.stringToDate(cursor.getString(graceEndDateUtcIndex)), converters.stringToDate(cursor.getString(postEndDateUtcIndex)), cursor.getInt(userHasOptedInIndex) != 0);
          }
        }
        finally
        {
          // Closing the cursor and releasing the query both happen even when mapping a row throws.
          cursor.close();
          statementQuery.release();
        }
        return campaign;
      }
    }, continuation);
  }
  
  @Override
  public Object createCampaign(final DigitalTreasureCampaignEntity entity, Continuation<? super Long> continuation)
  {
    // Same steps as insertCampaignInTransaction: an INSERT OR IGNORE inside an explicit
    // transaction that resumes with the row id, or -1 when the row was skipped.
    return CoroutinesRoom.execute(database, true, new Callable<Long>()
    {
      @Override
      public Long call()
      {
        database.beginTransaction();
        try
        {
          long rowId = insertionAdapter.insertAndReturnId(entity);
          database.setTransactionSuccessful();
          Long boxedRowId = Long.valueOf(rowId);
          return boxedRowId;
        }
        finally
        {
          database.endTransaction();
        }
      }
    }, continuation);
  }
  
  // Updates every column except userHasOptedIn.
  @Override
  public Object updateCampaignDates(final int ordinal, final int campaignId, final int campaignLevelUnlocked, final Date preStartDateUtc, final Integer completionSouvenirId, final Date startDateUtc, final Date endDateUtc, final Date graceEndDateUtc, final Date postEndDateUtc, Continuation<? super Unit> continuation)
  {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>()
    {
      @Override
      public Unit call()
      {
        // The pooled statement is acquired and bound before the transaction begins, and the
        // finally block releases it whether the update commits or throws.
        SupportSQLiteStatement statement = updateCampaignStatement.acquire();
        // Bound in the order of the SQL text, campaignId first and ordinal second, which is not
        // the adapters' order; position 10 repeats campaignId as the WHERE key, so a row keeps the
        // id it is matched by.
        statement.bindLong(1, campaignId);
        statement.bindLong(2, ordinal);
        statement.bindLong(3, campaignLevelUnlocked);
        String preStartDateUtcString = converters.dateToString(preStartDateUtc);
        if (preStartDateUtcString == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, preStartDateUtcString);
        }
        Integer completionSouvenirIdValue = completionSouvenirId;
        if (completionSouvenirIdValue == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, completionSouvenirIdValue.intValue());
        }
        String startDateUtcString = converters.dateToString(startDateUtc);
        if (startDateUtcString == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, startDateUtcString);
        }
        String endDateUtcString = converters.dateToString(endDateUtc);
        if (endDateUtcString == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, endDateUtcString);
        }
        String graceEndDateUtcString = converters.dateToString(graceEndDateUtc);
        if (graceEndDateUtcString == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, graceEndDateUtcString);
        }
        String postEndDateUtcString = converters.dateToString(postEndDateUtc);
        if (postEndDateUtcString == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, postEndDateUtcString);
        }
        statement.bindLong(10, campaignId);
        database.beginTransaction();
        try
        {
          // The affected-row count is ignored, so an unknown campaignId completes normally with
          // nothing changed.
          statement.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        }
        finally
        {
          database.endTransaction();
          updateCampaignStatement.release(statement);
        }
      }
    }, continuation);
  }
  
  @Override
  public Object clearCampaign(final int campaignId, Continuation<? super Unit> continuation)
  {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>()
    {
      @Override
      public Unit call()
      {
        SupportSQLiteStatement statement = deleteCampaignStatement.acquire();
        // The same delete as the deletion adapter, but keyed by a plain id, so callers do not need
        // an entity.
        statement.bindLong(1, campaignId);
        database.beginTransaction();
        try
        {
          statement.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        }
        finally
        {
          database.endTransaction();
          deleteCampaignStatement.release(statement);
        }
      }
    }, continuation);
  }
  
  public Object updateUserOptInStatus(final int campaignId, final boolean userHasOptedIn, Continuation<? super Unit> continuation)
  {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>()
    {
      @Override
      public Unit call()
      {
        SupportSQLiteStatement statement = updateOptedInStatement.acquire();
        // true binds 1 and false binds 0, matching how the adapters store the flag.
        statement.bindLong(1, userHasOptedIn ? 1 : 0);
        statement.bindLong(2, campaignId);
        database.beginTransaction();
        try
        {
          statement.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        }
        finally
        {
          database.endTransaction();
          updateOptedInStatement.release(statement);
        }
      }
    }, continuation);
  }
  
  @Override
  public Object deleteAll(Continuation<? super Unit> continuation)
  {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>()
    {
      @Override
      public Unit call()
      {
        // There are no parameters to bind, so the statement is executed as soon as it is acquired.
        SupportSQLiteStatement statement = deleteAllStatement.acquire();
        database.beginTransaction();
        try
        {
          statement.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        }
        finally
        {
          database.endTransaction();
          deleteAllStatement.release(statement);
        }
      }
    }, continuation);
  }
  
  @Override
  public Object getAllCampaigns(Continuation<? super List<DigitalTreasureCampaignEntity>> continuation)
  {
    // No argument slots are needed; rows come back sorted by ordinal ascending, and rows with
    // equal ordinals come in no guaranteed order.
    final RoomSQLiteQuery statementQuery = RoomSQLiteQuery.acquire("SELECT ALL * FROM digital_treasure_campaigns ORDER BY ordinal", 0);
    return CoroutinesRoom.execute(database, false, new Callable<List<DigitalTreasureCampaignEntity>>()
    {
      @Override
      public List<DigitalTreasureCampaignEntity> call()
      {
        Cursor cursor = DBUtil.query(database, statementQuery, false, null);
        try
        {
          int ordinalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ordinal");
          int campaignIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignId");
          int campaignLevelUnlockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignLevelUnlocked");
          int preStartDateUtcIndex = CursorUtil.getColumnIndexOrThrow(cursor, "preStartDateUtc");
          int completionSouvenirIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "completionSouvenirId");
          int startDateUtcIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startDateUtc");
          int endDateUtcIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDateUtc");
          int graceEndDateUtcIndex = CursorUtil.getColumnIndexOrThrow(cursor, "graceEndDateUtc");
          int postEndDateUtcIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postEndDateUtc");
          int userHasOptedInIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userHasOptedIn");
          // Sized from the row count so the list does not grow while filling; an empty table gives
          // an empty list, not null.
          ArrayList<DigitalTreasureCampaignEntity> campaigns = new ArrayList<DigitalTreasureCampaignEntity>(cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once and
          // stops after the last.
          while (cursor.moveToNext())
          {
            int ordinal = cursor.getInt(ordinalIndex);
            int campaignId = cursor.getInt(campaignIdIndex);
            int campaignLevelUnlocked = cursor.getInt(campaignLevelUnlockedIndex);
            Date preStartDateUtc = converters.stringToDate(cursor.getString(preStartDateUtcIndex));
            Integer completionSouvenirId;
            if (cursor.isNull(completionSouvenirIdIndex)) {
              completionSouvenirId = null;
            } else {
              completionSouvenirId = Integer.valueOf(cursor.getInt(completionSouvenirIdIndex));
            }
            campaigns.add(new DigitalTreasureCampaignEntity(ordinal, campaignId, campaignLevelUnlocked, preStartDateUtc, completionSouvenirId, converters.stringToDate(cursor.getString(startDateUtcIndex)), converters.stringToDate(cursor.getString(endDateUtcIndex)), converters.stringToDate(cursor.getString(graceEndDateUtcIndex)), converters.stringToDate(cursor.getString(postEndDateUtcIndex)), cursor.getInt(userHasOptedInIndex) != 0));
          }
          return campaigns;
        }
        finally
        {
          cursor.close();
          statementQuery.release();
        }
      }
    }, continuation);
  }
}
