package com.pridetix.geocaching.intro.trackables.map;

import com.pridetix.geocaching.intro.net.PridetixApi;
import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.storage.UserPreferences;

/**
 * Writes dependencies straight into BrateLinActivity fields. The analytics argument is stored
 * in injectionComponent and settings in mapPrefs.
 */
public final class BrateLinActivityInjector {
  public static void setAnalytics(BrateLinActivity instance, PridetixApi analytics) {
    instance.injectionComponent = analytics;
  }

  public static void setLocationMonitor(BrateLinActivity instance,
      LocationMonitor locationMonitor) {
    instance.locationMonitor = locationMonitor;
  }

  public static void setSettings(BrateLinActivity instance, UserPreferences settings) {
    instance.mapPrefs = settings;
  }
}
