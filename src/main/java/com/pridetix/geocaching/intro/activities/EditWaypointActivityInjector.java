/*
 * Five static setters that fill an edit-waypoint activity's fields: a b_2 value stored as bus, a
 * geocache database helper kept as the waypoint repository, a geocache fetcher stored as
 * geocacheFetcher, a location monitor, and a navigator stored as userData. Each call writes
 * exactly one field, so the setters are independent and their order does not matter.
 */
package com.pridetix.geocaching.intro.activities;

import app.database.GeocacheDatabaseHelper;

import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.model.GeocacheFetcher;
import com.pridetix.geocaching.intro.model.Navigator;
import com.squareup.otto.b_2;

public final class EditWaypointActivityInjector {
  public static void setBus(EditWaypointActivity instance, b_2 bus) {
    instance.bus = bus;
  }

  public static void setWaypointRepository(EditWaypointActivity instance, GeocacheDatabaseHelper waypointRepository) {
    instance.waypointRepository = waypointRepository;
  }

  public static void setFetcher(EditWaypointActivity instance, GeocacheFetcher fetcher) {
    instance.geocacheFetcher = fetcher;
  }

  public static void setLocationMonitor(EditWaypointActivity instance, LocationMonitor locationMonitor) {
    instance.locationMonitor = locationMonitor;
  }

  public static void setUserData(EditWaypointActivity instance, Navigator userData) {
    instance.userData = userData;
  }
}
