/*
 * Stores and reads geocache log rows in the geocache_logs table through Room, with each public
 * method wrapping its SQL in a Callable handed to Room's coroutine or Rx helpers. The constructor
 * builds the insert, update and shared statement objects once, and the write methods reuse them
 * against the shared database field. Each row holds the log's own columns plus five owner columns,
 * written from and read back into an optional owner entity. Every write except upsertLogs puts its
 * database calls in try/finally, so the closing database call and any statement release still run
 * when the SQL throws. Both reads map cursor rows back into entities in descending text order of
 * logDateUtc.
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
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import n6.n_2;

public final class GeocacheLogDaoImpl extends GeocacheLogDao {
   /**
    * Database shared by every adapter, statement and query in this class; each Callable reaches it
    * through the outer instance.
    */
   private final RoomDatabase __db;

   /**
    * Insert adapter whose SQL uses INSERT OR REPLACE, so a row that clashes on a unique key is
    * replaced. Only upsertLog uses it.
    */
   private final EntityInsertionAdapter<GeocacheLogEntity> __insertionAdapterOfGeocacheLogEntity;

   /**
    * Insert adapter whose SQL uses INSERT OR IGNORE, so on a key clash the new row is skipped and
    * the stored one is kept. Only insertIgnoreLog uses it.
    */
   private final EntityInsertionAdapter<GeocacheLogEntity> __insertionAdapterOfGeocacheLogEntity_1;

   /**
    * Update adapter that matches rows by logReferenceCode; only updateLog uses it.
    */
   private final EntityDeletionOrUpdateAdapter<GeocacheLogEntity> __updateAdapterOfGeocacheLogEntity;

   /**
    * Shared statement that deletes every log of one cache; deleteByCacheRef binds its single
    * parameter on each call.
    */
   private final SharedSQLiteStatement __preparedStmtOfDeleteByCacheRef;

   /**
    * Shared statement that adds one to imageCount; incrementImageCount binds the log reference
    * code on each call.
    */
   private final SharedSQLiteStatement __preparedStmtOfIncrementImageCount;

   /**
    * Builds every adapter and shared statement once against the given database. In each one, d()
    * returns its SQL text, and each bind fills that SQL's ? placeholders by 1-based position.
    */
   public GeocacheLogDaoImpl(final RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfGeocacheLogEntity = new EntityInsertionAdapter<GeocacheLogEntity>(__db) {
         @Override
         public String d() {
            // The fifteen columns are listed in this order, and bind below must fill placeholders
            // 1 to 15 in the same order. The columns from avatarUrl to username hold the flattened
            // owner.
            return "INSERT OR REPLACE INTO `geocache_logs` (`logCode`,`cacheRefCode`,`logReferenceCode`,`isTextRot13`,`imageCount`,`logBody`,`logDateUtc`,`logTypeID`,`updatedLat`,`updatedLng`,`avatarUrl`,`guid`,`id`,`referenceCode`,`username`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }


         @Override
         public void bind(SupportSQLiteStatement statement, GeocacheLogEntity entity) {
            // Every String value goes through the same null check, so a null field becomes SQL
            // NULL through bindNull and never reaches bindString.
            statement.bindLong(1, (long)entity.getLogCode());
            if (entity.getCacheRefCode() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getCacheRefCode());
            }

            if (entity.getLogReferenceCode() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getLogReferenceCode());
            }

            // The boolean is stored as an integer, true as 1 and false as 0. The readers turn any
            // non-zero value back into true.
            statement.bindLong(4, (long)(entity.isTextRot13() ? 1 : 0));
            statement.bindLong(5, (long)entity.getImageCount());
            if (entity.getLogBody() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getLogBody());
            }

            if (entity.getLogDateUtc() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.getLogDateUtc());
            }

            statement.bindLong(8, (long)entity.getLogTypeId());
            statement.bindDouble(9, entity.getUpdatedLat());
            statement.bindDouble(10, entity.getUpdatedLng());
            // The owner is flattened into columns 11 to 15, and its fields are read only after the
            // owner itself has been checked for null.
            LogOwnerEntity owner = entity.getOwner();
            if (owner != null) {
               if (owner.getAvatarUrl() == null) {
                  statement.bindNull(11);
               } else {
                  statement.bindString(11, owner.getAvatarUrl());
               }

               if (owner.getGuid() == null) {
                  statement.bindNull(12);
               } else {
                  statement.bindString(12, owner.getGuid());
               }

               // userId is an int, so when an owner is present column 13 is never NULL. This is
               // what lets the readers rebuild the owner even when all of its strings are null.
               statement.bindLong(13, (long)owner.getUserId());
               if (owner.getReferenceCode() == null) {
                  statement.bindNull(14);
               } else {
                  statement.bindString(14, owner.getReferenceCode());
               }

               if (owner.getUsername() == null) {
                  statement.bindNull(15);
               } else {
                  statement.bindString(15, owner.getUsername());
               }
            } else {
               // With no owner, all five owner columns are NULL, and the readers map that back to
               // a null owner. A missing owner therefore survives a write followed by a read.
               statement.bindNull(11);
               statement.bindNull(12);
               statement.bindNull(13);
               statement.bindNull(14);
               statement.bindNull(15);
            }
         }
      };
      // Uses the same fifteen columns and the same binding as the REPLACE adapter and differs only
      // in its conflict clause. A change to the column list must be made here, in the REPLACE
      // adapter, in the update binder and in both readers.
      this.__insertionAdapterOfGeocacheLogEntity_1 = new EntityInsertionAdapter<GeocacheLogEntity>(__db) {
         @Override
         public String d() {
            return "INSERT OR IGNORE INTO `geocache_logs` (`logCode`,`cacheRefCode`,`logReferenceCode`,`isTextRot13`,`imageCount`,`logBody`,`logDateUtc`,`logTypeID`,`updatedLat`,`updatedLng`,`avatarUrl`,`guid`,`id`,`referenceCode`,`username`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }


         @Override
         public void bind(SupportSQLiteStatement statement, GeocacheLogEntity entity) {
            statement.bindLong(1, (long)entity.getLogCode());
            if (entity.getCacheRefCode() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getCacheRefCode());
            }

            if (entity.getLogReferenceCode() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getLogReferenceCode());
            }

            statement.bindLong(4, (long)(entity.isTextRot13() ? 1 : 0));
            statement.bindLong(5, (long)entity.getImageCount());
            if (entity.getLogBody() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getLogBody());
            }

            if (entity.getLogDateUtc() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.getLogDateUtc());
            }

            statement.bindLong(8, (long)entity.getLogTypeId());
            statement.bindDouble(9, entity.getUpdatedLat());
            statement.bindDouble(10, entity.getUpdatedLng());
            LogOwnerEntity owner = entity.getOwner();
            if (owner != null) {
               if (owner.getAvatarUrl() == null) {
                  statement.bindNull(11);
               } else {
                  statement.bindString(11, owner.getAvatarUrl());
               }

               if (owner.getGuid() == null) {
                  statement.bindNull(12);
               } else {
                  statement.bindString(12, owner.getGuid());
               }

               statement.bindLong(13, (long)owner.getUserId());
               if (owner.getReferenceCode() == null) {
                  statement.bindNull(14);
               } else {
                  statement.bindString(14, owner.getReferenceCode());
               }

               if (owner.getUsername() == null) {
                  statement.bindNull(15);
               } else {
                  statement.bindString(15, owner.getUsername());
               }
            } else {
               statement.bindNull(11);
               statement.bindNull(12);
               statement.bindNull(13);
               statement.bindNull(14);
               statement.bindNull(15);
            }
         }
      };
      // The delete adapter is created but never kept.
      new EntityDeletionOrUpdateAdapter<GeocacheLogEntity>(__db) {
         @Override
         public String d() {
            return "DELETE FROM `geocache_logs` WHERE `logReferenceCode` = ?";
         }


         @Override
         public void bind(SupportSQLiteStatement statement, GeocacheLogEntity entity) {
            if (entity.getLogReferenceCode() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getLogReferenceCode());
            }
         }
      };
      // Binds all fifteen columns as new values at positions 1 to 15, then the entity's own
      // logReferenceCode again at 16 for the WHERE clause.
      this.__updateAdapterOfGeocacheLogEntity = new EntityDeletionOrUpdateAdapter<GeocacheLogEntity>(__db) {
         @Override
         public String d() {
            // OR ABORT makes a constraint clash fail this statement and back out its changes,
            // raising an error instead of replacing rows.
            return "UPDATE OR ABORT `geocache_logs` SET `logCode` = ?,`cacheRefCode` = ?,`logReferenceCode` = ?,`isTextRot13` = ?,`imageCount` = ?,`logBody` = ?,`logDateUtc` = ?,`logTypeID` = ?,`updatedLat` = ?,`updatedLng` = ?,`avatarUrl` = ?,`guid` = ?,`id` = ?,`referenceCode` = ?,`username` = ? WHERE `logReferenceCode` = ?";
         }


         @Override
         public void bind(SupportSQLiteStatement statement, GeocacheLogEntity entity) {
            statement.bindLong(1, (long)entity.getLogCode());
            if (entity.getCacheRefCode() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getCacheRefCode());
            }

            if (entity.getLogReferenceCode() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getLogReferenceCode());
            }

            statement.bindLong(4, (long)(entity.isTextRot13() ? 1 : 0));
            statement.bindLong(5, (long)entity.getImageCount());
            if (entity.getLogBody() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getLogBody());
            }

            if (entity.getLogDateUtc() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.getLogDateUtc());
            }

            statement.bindLong(8, (long)entity.getLogTypeId());
            statement.bindDouble(9, entity.getUpdatedLat());
            statement.bindDouble(10, entity.getUpdatedLng());
            LogOwnerEntity owner = entity.getOwner();
            if (owner != null) {
               if (owner.getAvatarUrl() == null) {
                  statement.bindNull(11);
               } else {
                  statement.bindString(11, owner.getAvatarUrl());
               }

               if (owner.getGuid() == null) {
                  statement.bindNull(12);
               } else {
                  statement.bindString(12, owner.getGuid());
               }

               statement.bindLong(13, (long)owner.getUserId());
               if (owner.getReferenceCode() == null) {
                  statement.bindNull(14);
               } else {
                  statement.bindString(14, owner.getReferenceCode());
               }

               if (owner.getUsername() == null) {
                  statement.bindNull(15);
               } else {
                  statement.bindString(15, owner.getUsername());
               }
            } else {
               statement.bindNull(11);
               statement.bindNull(12);
               statement.bindNull(13);
               statement.bindNull(14);
               statement.bindNull(15);
            }

            // Placeholders 3 and 16 get the same value, so an update never changes
            // logReferenceCode. A null code binds NULL, and because logReferenceCode = NULL is
            // never true in SQL, such an entity updates no row.
            if (entity.getLogReferenceCode() == null) {
               statement.bindNull(16);
            } else {
               statement.bindString(16, entity.getLogReferenceCode());
            }
         }
      };
      // Deletes every log whose cacheRefCode equals the bound value, however many there are.
      this.__preparedStmtOfDeleteByCacheRef = new SharedSQLiteStatement(__db) {
         @Override
         public String d() {
            return "DELETE FROM geocache_logs WHERE cacheRefCode = ?";
         }
      };
      // Raises imageCount by one in place for each row with the bound logReferenceCode; for
      // example, a stored count of 2 becomes 3. With no matching row the table is left unchanged.
      this.__preparedStmtOfIncrementImageCount = new SharedSQLiteStatement(__db) {
         @Override
         public String d() {
            return "UPDATE geocache_logs SET imageCount = imageCount+1 WHERE logReferenceCode =?";
         }
      };
   }

   /**
    * Every column maps through the plain long, double, string and null binds shown, so no type
    * converters are listed.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   /**
    * Runs the shared delete statement in a Callable passed to CoroutinesRoom.execute with true as
    * its second argument, as every single-call write here does, and completes with Unit.
    */
   @Override
   public Object deleteByCacheRef(final String cacheRefCode, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {

         @Override
         public Unit call() {
            // The statement is taken from the shared statement object and handed back through
            // release in the finally block, whether or not the SQL below throws.
            SupportSQLiteStatement statement = GeocacheLogDaoImpl.this.__preparedStmtOfDeleteByCacheRef.a();
            String code = cacheRefCode;
            // A null code binds NULL, and since cacheRefCode = NULL is never true in SQL, the
            // delete then removes nothing.
            if (code == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, code);
            }

            // This database call is paired with the first call in the finally block, which runs on
            // every exit from the try.
            GeocacheLogDaoImpl.this.__db.e();

            Object result;
            try {
               statement.w();
               // This call is reached only when the statement call returns normally; an exception
               // skips it and goes straight to the finally block.
               GeocacheLogDaoImpl.this.__db.D();
               result = Unit.INSTANCE;
            } finally {
               GeocacheLogDaoImpl.this.__db.j();
               GeocacheLogDaoImpl.this.__preparedStmtOfDeleteByCacheRef.release(statement);
            }

            return (Unit)result;
         }
      }, continuation);
   }

   /**
    * Reads one page of a cache's logs. It binds cacheRefCode, limit and offset into a pooled
    * query, runs it in a Callable through CoroutinesRoom.execute with false as the second
    * argument, and maps each row to an entity.
    */
   @Override
   public Object getLogsForCache(final int limit, final int offset, final String cacheRefCode, Continuation<? super List<GeocacheLogEntity>> continuation) {
      // The 3 is the number of ? placeholders: cacheRefCode at 1, LIMIT at 2 and OFFSET at 3.
      // Ordering compares logDateUtc as stored text, descending.
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM geocache_logs WHERE cacheRefCode =?  ORDER BY logDateUtc DESC LIMIT ? OFFSET ?", 3);
      // A null cacheRefCode binds NULL, and no row satisfies cacheRefCode = NULL, so the result is
      // then an empty list.
      if (cacheRefCode == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, cacheRefCode);
      }

      // With limit 20 and offset 40, the query skips 40 rows and returns rows 41 to 60 of the
      // ordered list, or fewer near the end. In SQLite a negative limit means no upper bound.
      query.bindLong(2, (long)limit);
      query.bindLong(3, (long)offset);
      CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new Callable<List<GeocacheLogEntity>>() {

         @Override
         public List<GeocacheLogEntity> call() {
            Cursor cursor = DBUtil.query(GeocacheLogDaoImpl.this.__db, query, false, (CancellationSignal)null);

            List<GeocacheLogEntity> result;
            try {
               // Each column index is taken once, before the row loop, and reused for every row.
               int logCodeIndex = CursorUtil.e(cursor, "logCode");
               int cacheRefCodeIndex = CursorUtil.e(cursor, "cacheRefCode");
               int logReferenceCodeIndex = CursorUtil.e(cursor, "logReferenceCode");
               int isTextRot13Index = CursorUtil.e(cursor, "isTextRot13");
               int imageCountIndex = CursorUtil.e(cursor, "imageCount");
               int logBodyIndex = CursorUtil.e(cursor, "logBody");
               int logDateUtcIndex = CursorUtil.e(cursor, "logDateUtc");
               int logTypeIdIndex = CursorUtil.e(cursor, "logTypeID");
               int updatedLatIndex = CursorUtil.e(cursor, "updatedLat");
               int updatedLngIndex = CursorUtil.e(cursor, "updatedLng");
               int avatarUrlIndex = CursorUtil.e(cursor, "avatarUrl");
               int guidIndex = CursorUtil.e(cursor, "guid");
               int idIndex = CursorUtil.e(cursor, "id");
               int referenceCodeIndex = CursorUtil.e(cursor, "referenceCode");
               int usernameIndex = CursorUtil.e(cursor, "username");
               // The list is sized to the cursor's row count, so it does not grow while rows are
               // added.
               ArrayList<GeocacheLogEntity> logs = new ArrayList<>(cursor.getCount());

               while (cursor.moveToNext()) {
                  int logCode = cursor.getInt(logCodeIndex);
                  String cacheRef;
                  if (cursor.isNull(cacheRefCodeIndex)) {
                     cacheRef = null;
                  } else {
                     cacheRef = cursor.getString(cacheRefCodeIndex);
                  }

                  String logReferenceCode;
                  if (cursor.isNull(logReferenceCodeIndex)) {
                     logReferenceCode = null;
                  } else {
                     logReferenceCode = cursor.getString(logReferenceCodeIndex);
                  }

                  boolean isTextRot13;
                  // Any non-zero stored value reads as true, matching the 1 and 0 the binders
                  // write.
                  if (cursor.getInt(isTextRot13Index) != 0) {
                     isTextRot13 = true;
                  } else {
                     isTextRot13 = false;
                  }

                  int imageCount = cursor.getInt(imageCountIndex);
                  String logBody;
                  if (cursor.isNull(logBodyIndex)) {
                     logBody = null;
                  } else {
                     logBody = cursor.getString(logBodyIndex);
                  }

                  String logDateUtc;
                  if (cursor.isNull(logDateUtcIndex)) {
                     logDateUtc = null;
                  } else {
                     logDateUtc = cursor.getString(logDateUtcIndex);
                  }

                  int logTypeId = cursor.getInt(logTypeIdIndex);
                  double updatedLat = cursor.getDouble(updatedLatIndex);
                  double updatedLng = cursor.getDouble(updatedLngIndex);
                  LogOwnerEntity owner;
                  // An owner is built when at least one of the five owner columns is non-NULL.
                  // Rows written with an owner always have id set, so they pass this test, and
                  // rows written without one read back with a null owner.
                  if (!cursor.isNull(avatarUrlIndex) || !cursor.isNull(guidIndex) || !cursor.isNull(idIndex) || !cursor.isNull(referenceCodeIndex) || !cursor.isNull(usernameIndex)) {
                     String avatarUrl;
                     if (cursor.isNull(avatarUrlIndex)) {
                        avatarUrl = null;
                     } else {
                        avatarUrl = cursor.getString(avatarUrlIndex);
                     }

                     String guid;
                     if (cursor.isNull(guidIndex)) {
                        guid = null;
                     } else {
                        guid = cursor.getString(guidIndex);
                     }

                     int userId = cursor.getInt(idIndex);
                     String ownerReferenceCode;
                     if (cursor.isNull(referenceCodeIndex)) {
                        ownerReferenceCode = null;
                     } else {
                        ownerReferenceCode = cursor.getString(referenceCodeIndex);
                     }

                     String username;
                     if (cursor.isNull(usernameIndex)) {
                        username = null;
                     } else {
                        username = cursor.getString(usernameIndex);
                     }

                     owner = new LogOwnerEntity(avatarUrl, guid, userId, ownerReferenceCode, username);
                  } else {
                     owner = null;
                  }

                  // The constructor arguments follow the entity's constructor, with the owner
                  // passed last as one object rather than as five columns.
                  logs.add(new GeocacheLogEntity(logCode, cacheRef, logReferenceCode, isTextRot13, imageCount, logBody, logDateUtc, logTypeId, updatedLat, updatedLng, owner));
               }

               result = logs;
            } finally {
               // Closing the cursor and releasing the query both happen in finally, so the query
               // is handed back after this single run even when the mapping throws.
               cursor.close();
               query.release();
            }

            return result;
         }
      }, continuation);
   }

   /**
    * Uses the same query and row mapping as getLogsForCache, but the Callable goes to RxRoom.a
    * along with the table name, and the lists come back as an n_2 rather than through a
    * Continuation.
    */
   @Override
   public n_2<List<GeocacheLogEntity>> observeLogs(final int limit, final int offset, final String cacheRefCode) {
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM geocache_logs WHERE cacheRefCode =?  ORDER BY logDateUtc DESC LIMIT ? OFFSET ?", 3);
      if (cacheRefCode == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, cacheRefCode);
      }

      query.bindLong(2, (long)limit);
      query.bindLong(3, (long)offset);
      // The tables array names only geocache_logs, the one table this query reads.
      return RxRoom.a(this.__db, false, new String[]{"geocache_logs"}, new Callable<List<GeocacheLogEntity>>() {

         @Override
         public List<GeocacheLogEntity> call() {
            Cursor cursor = DBUtil.query(GeocacheLogDaoImpl.this.__db, query, false, (CancellationSignal)null);

            List<GeocacheLogEntity> result;
            try {
               int logCodeIndex = CursorUtil.e(cursor, "logCode");
               int cacheRefCodeIndex = CursorUtil.e(cursor, "cacheRefCode");
               int logReferenceCodeIndex = CursorUtil.e(cursor, "logReferenceCode");
               int isTextRot13Index = CursorUtil.e(cursor, "isTextRot13");
               int imageCountIndex = CursorUtil.e(cursor, "imageCount");
               int logBodyIndex = CursorUtil.e(cursor, "logBody");
               int logDateUtcIndex = CursorUtil.e(cursor, "logDateUtc");
               int logTypeIdIndex = CursorUtil.e(cursor, "logTypeID");
               int updatedLatIndex = CursorUtil.e(cursor, "updatedLat");
               int updatedLngIndex = CursorUtil.e(cursor, "updatedLng");
               int avatarUrlIndex = CursorUtil.e(cursor, "avatarUrl");
               int guidIndex = CursorUtil.e(cursor, "guid");
               int idIndex = CursorUtil.e(cursor, "id");
               int referenceCodeIndex = CursorUtil.e(cursor, "referenceCode");
               int usernameIndex = CursorUtil.e(cursor, "username");
               ArrayList<GeocacheLogEntity> logs = new ArrayList<>(cursor.getCount());

               while (cursor.moveToNext()) {
                  int logCode = cursor.getInt(logCodeIndex);
                  String cacheRef;
                  if (cursor.isNull(cacheRefCodeIndex)) {
                     cacheRef = null;
                  } else {
                     cacheRef = cursor.getString(cacheRefCodeIndex);
                  }

                  String logReferenceCode;
                  if (cursor.isNull(logReferenceCodeIndex)) {
                     logReferenceCode = null;
                  } else {
                     logReferenceCode = cursor.getString(logReferenceCodeIndex);
                  }

                  boolean isTextRot13;
                  if (cursor.getInt(isTextRot13Index) != 0) {
                     isTextRot13 = true;
                  } else {
                     isTextRot13 = false;
                  }

                  int imageCount = cursor.getInt(imageCountIndex);
                  String logBody;
                  if (cursor.isNull(logBodyIndex)) {
                     logBody = null;
                  } else {
                     logBody = cursor.getString(logBodyIndex);
                  }

                  String logDateUtc;
                  if (cursor.isNull(logDateUtcIndex)) {
                     logDateUtc = null;
                  } else {
                     logDateUtc = cursor.getString(logDateUtcIndex);
                  }

                  int logTypeId = cursor.getInt(logTypeIdIndex);
                  double updatedLat = cursor.getDouble(updatedLatIndex);
                  double updatedLng = cursor.getDouble(updatedLngIndex);
                  LogOwnerEntity owner;
                  if (!cursor.isNull(avatarUrlIndex) || !cursor.isNull(guidIndex) || !cursor.isNull(idIndex) || !cursor.isNull(referenceCodeIndex) || !cursor.isNull(usernameIndex)) {
                     String avatarUrl;
                     if (cursor.isNull(avatarUrlIndex)) {
                        avatarUrl = null;
                     } else {
                        avatarUrl = cursor.getString(avatarUrlIndex);
                     }

                     String guid;
                     if (cursor.isNull(guidIndex)) {
                        guid = null;
                     } else {
                        guid = cursor.getString(guidIndex);
                     }

                     int userId = cursor.getInt(idIndex);
                     String ownerReferenceCode;
                     if (cursor.isNull(referenceCodeIndex)) {
                        ownerReferenceCode = null;
                     } else {
                        ownerReferenceCode = cursor.getString(referenceCodeIndex);
                     }

                     String username;
                     if (cursor.isNull(usernameIndex)) {
                        username = null;
                     } else {
                        username = cursor.getString(usernameIndex);
                     }

                     owner = new LogOwnerEntity(avatarUrl, guid, userId, ownerReferenceCode, username);
                  } else {
                     owner = null;
                  }

                  logs.add(new GeocacheLogEntity(logCode, cacheRef, logReferenceCode, isTextRot13, imageCount, logBody, logDateUtc, logTypeId, updatedLat, updatedLng, owner));
               }

               result = logs;
            } finally {
               // Only the cursor is closed here; the query stays bound, so a later call of call()
               // runs it again with the same cacheRefCode, limit and offset.
               cursor.close();
            }

            return result;
         }


         // The query is released when this Callable is finalized rather than after each run,
         // because the same query object serves every call of call().
         @Override
         protected void finalize() {
            query.release();
         }
      });
   }

   /**
    * Runs the shared increment statement in a write Callable and returns the Integer produced by
    * the statement call. A null logReferenceCode binds NULL and matches no row.
    */
   @Override
   public Object incrementImageCount(final String logReferenceCode, Continuation<? super Integer> continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {

         @Override
         public Integer call() {
            SupportSQLiteStatement statement = GeocacheLogDaoImpl.this.__preparedStmtOfIncrementImageCount.a();
            String code = logReferenceCode;
            if (code == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, code);
            }

            GeocacheLogDaoImpl.this.__db.e();

            Integer updatedRows;
            try {
               updatedRows = statement.w();
               GeocacheLogDaoImpl.this.__db.D();
            } finally {
               GeocacheLogDaoImpl.this.__db.j();
               GeocacheLogDaoImpl.this.__preparedStmtOfIncrementImageCount.release(statement);
            }

            return updatedRows;
         }
      }, continuation);
   }

   /**
    * Writes one log through the INSERT OR REPLACE adapter. A log that clashes on a unique key
    * replaces the stored row; otherwise a new row is added.
    */
   @Override
   public Object upsertLog(final GeocacheLogEntity logEntity, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {

         @Override
         public Unit call() {
            GeocacheLogDaoImpl.this.__db.e();

            Object result;
            try {
               // If this insert throws, the database call after it is skipped, while the call in
               // finally still runs.
               GeocacheLogDaoImpl.this.__insertionAdapterOfGeocacheLogEntity.i(logEntity);
               GeocacheLogDaoImpl.this.__db.D();
               result = Unit.INSTANCE;
            } finally {
               GeocacheLogDaoImpl.this.__db.j();
            }

            return (Unit)result;
         }
      }, continuation);
   }

   /**
    * Runs the parent class's upsertLogs inside RoomDatabaseKt.withTransaction, so its writes
    * commit together, or none do if it fails.
    */
   @Override
   public Object upsertLogs(final List<GeocacheLogEntity> logs, Continuation<? super Unit> continuation) {
      return RoomDatabaseKt.withTransaction(this.__db, new Function1<Continuation<? super Unit>, Object>() {

         @Override
         public Object invoke(Continuation<? super Unit> transactionContinuation) {
            // GeocacheLogDaoImpl.super reaches the inherited implementation. Calling upsertLogs on
            // this object here would re-enter this override and recurse without end.
            return GeocacheLogDaoImpl.super.upsertLogs(logs, transactionContinuation);
         }
      }, continuation);
   }

   /**
    * Writes one log through the INSERT OR IGNORE adapter, so an existing row with the same key is
    * kept unchanged, and completes with the long returned by the adapter call.
    */
   @Override
   public Object insertIgnoreLog(final GeocacheLogEntity logEntity, Continuation<? super Long> continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {

         @Override
         public Long call() {
            GeocacheLogDaoImpl.this.__db.e();

            long rowId;
            try {
               rowId = GeocacheLogDaoImpl.this.__insertionAdapterOfGeocacheLogEntity_1.j(logEntity);
               GeocacheLogDaoImpl.this.__db.D();
            } finally {
               GeocacheLogDaoImpl.this.__db.j();
            }

            return rowId;
         }
      }, continuation);
   }

   /**
    * Overwrites all fifteen columns of the row whose logReferenceCode equals the entity's. An
    * entity whose code is null or matches no stored row changes nothing.
    */
   @Override
   public Object updateLog(final GeocacheLogEntity logEntity, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {

         @Override
         public Unit call() {
            GeocacheLogDaoImpl.this.__db.e();

            Object result;
            try {
               GeocacheLogDaoImpl.this.__updateAdapterOfGeocacheLogEntity.handle(logEntity);
               GeocacheLogDaoImpl.this.__db.D();
               result = Unit.INSTANCE;
            } finally {
               GeocacheLogDaoImpl.this.__db.j();
            }

            return (Unit)result;
         }
      }, continuation);
   }
}
