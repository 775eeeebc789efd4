/*
 * An RxJava Func1 predicate that returns Boolean true for a non-null Notification.
 * IGCSyncJobService applies the shared INSTANCE after the step that returns null when there are no
 * conversations.
 */
package com.pridetix.geocaching.intro.messagecenter.igc;

import android.app.Notification;

import rx.functions.Func1;

final class NonNullNotificationFilter<T, R> implements Func1 {
   public static final NonNullNotificationFilter INSTANCE = new NonNullNotificationFilter();

   public final boolean isPresent(Notification notification) {
      boolean present;
      if(notification != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   NonNullNotificationFilter() {
   }

   @Override
   public Object call(Object o) {
      // A null argument casts without error and yields false.
      return Boolean.valueOf(this.isPresent((Notification)o));
   }
}
