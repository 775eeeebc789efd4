/*
 * Static setters, one per dependency, that assign an event bus, a database helper, a geocache
 * fetcher, a location monitor and a Navigator to a WaypointsListFragment's package-visible fields.
 * Each call replaces whatever the field held before.
 */
package com.pridetix.geocaching.intro.fragments;

import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.model.GeocacheFetcher;
import com.pridetix.geocaching.intro.model.Navigator;
import com.squareup.otto.Bus;

import app.database.GeocacheDatabaseHelper;

@SuppressWarnings("unused")
public final class WaypointsListFragmentInjector {

  // Fields injection
  public static void injectBus(WaypointsListFragment target, Bus bus) {
    target.bus = bus;
  }

  public static void injectHelper(
      WaypointsListFragment target, GeocacheDatabaseHelper geocacheDatabaseHelper) {
    // The GeocacheDatabaseHelper is stored in the field waypointEditor.
    target.waypointEditor = geocacheDatabaseHelper;
  }

  public static void injectGeocacheFetcher(
      WaypointsListFragment target, GeocacheFetcher geocacheFetcher) {
    target.geocacheFetcher = geocacheFetcher;
  }

  public static void injectLocationMonitor(
      WaypointsListFragment target, LocationMonitor locationMonitor) {
    target.locationMonitor = locationMonitor;
  }

  public static void injectRepository(WaypointsListFragment target, Navigator navigator) {
    // The Navigator is stored in the field dataStore.
    target.dataStore = navigator;
  }
}
