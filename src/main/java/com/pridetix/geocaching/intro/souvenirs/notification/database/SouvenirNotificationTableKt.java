package com.pridetix.geocaching.intro.souvenirs.notification.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.intro.db.tables.CursorHelper;
import com.pridetix.geocaching.intro.souvenirs.notification.model.SouvenirNotification;
import com.squareup.sqlbrite.BriteDatabase;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.io.CloseableKt;

import rx.Observable;

@Metadata(
        mv = {1, 1, 16},
        d1 = {"\0H\n\0\n\u0002\u0010\u000e\n\u0002\b\b\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u001a\u000e\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f\u001a\u000e\u0010\r\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\u000e\u001a\u0010\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u0012H\u0002\u001a\u000e\u0010\u0013\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\u000e\u001a\u0014\u0010\u0014\u001a\b\u0012\u0004\u0012\u00020\u00100\u00152\u0006\u0010\u000b\u001a\u00020\f\u001a\u001c\u0010\u0016\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\f\u0010\u0017\u001a\b\u0012\u0004\u0012\u00020\u00100\u0018\u001a\u0016\u0010\u0019\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\u001a\u001a\u00020\u001b\u001a\u0010\u0010\u001c\u001a\u00020\u001d2\u0006\u0010\u001e\u001a\u00020\u0010H\u0002\"\u000e\u0010\0\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0002\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0003\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0004\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0005\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0006\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0007\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\"\u000e\u0010\b\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u001f"},
        d2 = {"COLUMN_DISCOVERED_UTC", "", "COLUMN_ID", "COLUMN_SHOWN", "COLUMN_THUMB_PATH", "COLUMN_TITLE", "SqlCreateStatement", "SqlDropStatement", "TABLE_NAME", "cleanupShownSouvenirNotifications", "", "db", "Lcom/squareup/sqlbrite/BriteDatabase;", "createTable", "Landroid/database/sqlite/SQLiteDatabase;", "cursorToSouvenirNotification", "Lcom/pridetix/geocaching/intro/souvenirs/notifications/model/SouvenirNotification;", "cursor", "Landroid/database/Cursor;", "dropTable", "getSouvenirNotificationsQueue", "Lrx/Observable;", "insertSouvenirs", "souvenirs", "", "setSouvenirShown", "souvenirId", "", "souvenirToContentValues", "Landroid/content/ContentValues;", "souvenir", "app_productionRelease"}
)
public final class SouvenirNotificationTableKt {
   public static final Observable<SouvenirNotification> getSouvenirNotificationsQueue(BriteDatabase db) {
      return db.createQuery("SouvenirNotifications", "SELECT * FROM SouvenirNotifications WHERE Shown=0 ORDER BY DiscoveredUtc ASC  LIMIT 1", new String[0]).mapToOne(NotificationCursorMapper.INSTANCE);
   }

   public static final void insertSouvenirs(BriteDatabase db, List<SouvenirNotification> souvenirs) {
      BriteDatabase.Transaction transaction = db.newTransaction();
      Throwable cause = null;

      try {
         Iterator<SouvenirNotification> iterator = souvenirs.iterator();

         while(iterator.hasNext()) {
            SouvenirNotification souvenir = iterator.next();
            db.insert("SouvenirNotifications", souvenirToContentValues(souvenir), SQLiteDatabase.CONFLICT_IGNORE);
         }

         transaction.markSuccessful();
         Unit unit = Unit.INSTANCE;
      } catch (Throwable e) {
         cause = e;
         throw e;
      } finally {
         CloseableKt.closeFinally(transaction, cause);
      }

   }

   public static final void setSouvenirShown(BriteDatabase db, int souvenirId) {
      ContentValues values = new ContentValues();
      values.put("Id", souvenirId);
      values.put("Shown", true);
      BriteDatabase.Transaction transaction = db.newTransaction();
      Throwable cause = null;

      try {
         db.update("SouvenirNotifications", values, "Id=?", new String[]{String.valueOf(souvenirId)});
         transaction.markSuccessful();
         Unit unit = Unit.INSTANCE;
      } catch (Throwable e) {
         cause = e;
         throw e;
      } finally {
         CloseableKt.closeFinally(transaction, cause);
      }

   }

   public static final SouvenirNotification cursorToSouvenirNotification(Cursor cursor) {
      return readSouvenirNotification(cursor);
   }

   private static final ContentValues souvenirToContentValues(SouvenirNotification souvenir) {
      ContentValues map = new ContentValues();
      map.put("Id", souvenir.getId());
      map.put("Title", souvenir.getTitle());
      map.put("DiscoveredUtc", CursorHelper.dateToString(souvenir.getDiscoveredUtc()));
      map.put("ThumbPath", souvenir.getThumbPath());
      map.put("Shown", souvenir.isShown());
      return map;
   }

   private static final SouvenirNotification readSouvenirNotification(Cursor cursor) {
      int id = CursorHelper.getInt(cursor, "Id");
      String title = CursorHelper.getString(cursor, "Title");
      Date discoveredUtc = CursorHelper.getDate(cursor, "DiscoveredUtc");
      String thumbPath = CursorHelper.getString(cursor, "ThumbPath");
      boolean shown = CursorHelper.getBoolean(cursor, "Shown");
      return new SouvenirNotification(id, title, discoveredUtc, thumbPath, shown);
   }

   public static final void createTable(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE IF NOT EXISTS SouvenirNotifications(Id INTEGER PRIMARY KEY NOT NULL,Title TEXT NOT NULL,DiscoveredUtc INTEGER NOT NULL,ThumbPath TEXT NOT NULL,Shown BOOLEAN NOT NULL DEFAULT 0)");
   }
}
