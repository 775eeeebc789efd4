/*
 * Static setters that place a location monitor and a cache proximity tracker into a compass
 * activity; the tracker is stored in the field named locationSettings.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.location.CacheProximityTracker;
import com.pridetix.geocaching.intro.location.LocationMonitor;

public final class CompassActivityInjector {
  public static void setLocationMonitor(CompassActivity instance, LocationMonitor locationMonitor) {
    instance.locationMonitor = locationMonitor;
  }

  public static void setLocationSettings(CompassActivity instance, CacheProximityTracker locationSettings) {
    instance.locationSettings = locationSettings;
  }
}
