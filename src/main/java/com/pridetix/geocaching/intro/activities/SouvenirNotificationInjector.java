/*
 * Assigns the given SouvenirCustomNotification to the notificationView field of any Activity,
 * including subclasses.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;

public final class SouvenirNotificationInjector {
   public static void injectNotification(Activity activity, SouvenirCustomNotification t) {
      activity.notificationView = t;
   }
}
