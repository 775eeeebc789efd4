/*
 * Static setter that gives a LocationSearchActivity its LocationMonitor by writing the activity's
 * locationMonitor field directly, without null checks.
 */
package com.pridetix.geocaching.intro.search;

import com.pridetix.geocaching.intro.location.LocationMonitor;

public final class LocationSearchActivityInjector {
  public static void setLocationMonitor(LocationSearchActivity instance,
      LocationMonitor locationMonitor) {
    instance.locationMonitor = locationMonitor;
  }
}
