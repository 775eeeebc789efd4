/*
 * Static setters write a custom notification helper and a notification repository straight into an
 * Activity's fields.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirNotificationRepository;

public final class ActivityFieldInjector {
  public static void setSouvenirNotification(Activity instance,
      SouvenirCustomNotification souvenirNotification) {
    // Each call replaces any earlier value, and a null argument is stored as is.
    instance.souvenirNotification = souvenirNotification;
  }

  /**
   * souvenirPreferences is stored in the souvenirPreferences field.
   */
  public static void setSouvenirPreferences(Activity instance,
      SouvenirNotificationRepository souvenirPreferences) {
    instance.souvenirPreferences = souvenirPreferences;
  }
}
