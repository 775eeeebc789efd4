/*
 * Turns database cursor rows into SouvenirNotification objects as an RxJava Func1, so a query can
 * map its row with mapToOne; the work is done by the table helper's cursor reader.
 */
package com.pridetix.geocaching.intro.souvenirs.notification.database;

import android.database.Cursor;

import com.pridetix.geocaching.intro.souvenirs.notification.model.SouvenirNotification;

import rx.functions.Func1;

final class NotificationCursorMapper extends Object implements Func1<Cursor, SouvenirNotification> {
   /**
    * Keeps no state, so this one instance is shared by every query.
    */
   public static final NotificationCursorMapper INSTANCE = new NotificationCursorMapper();

   @Override
   public final SouvenirNotification call(Cursor cursor) {
      return SouvenirNotificationTableKt.cursorToSouvenirNotification(cursor);
   }
}
