/*
 * Dagger-style factory for WaypointRepo. create captures five providers. get reads one value from
 * each and passes them, in constructor order, to newInstance. Because get always calls
 * newInstance, every call yields a new repository, and this factory never caches one.
 */
package com.pridetix.geocaching.intro.model;

import dagger.Factory;
import dagger.Provider;

import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.database.geocaches.GeocacheWriteDao;
import com.pridetix.geocaching.intro.network.api.waypoints.WaypointsApi;
import com.squareup.otto.Bus;

import app.database.GeocacheDatabaseHelper;

public final class WaypointRepoFactory implements Factory<WaypointRepo> {
  private final Provider<GeocacheDatabaseHelper> authProvider;

  private final Provider<WaypointsApi> wayointsApiProvider;

  private final Provider<GeoApplication> applicationProvider;

  private final Provider<GeocacheWriteDao> geocacheDaoProvider;

  private final Provider<Bus> busProvider;

  /**
   * Private, so the static create method is the only way to build the factory. Each provider's
   * generic type, not its field name, shows which dependency it supplies.
   */
  private WaypointRepoFactory(Provider<GeocacheDatabaseHelper> authProvider, Provider<WaypointsApi> wayointsApiProvider, Provider<GeoApplication> applicationProvider, Provider<GeocacheWriteDao> geocacheDaoProvider, Provider<Bus> busProvider) {
    this.authProvider = authProvider;
    this.wayointsApiProvider = wayointsApiProvider;
    this.applicationProvider = applicationProvider;
    this.geocacheDaoProvider = geocacheDaoProvider;
    this.busProvider = busProvider;
  }

  public static WaypointRepoFactory create(Provider<GeocacheDatabaseHelper> authProvider, Provider<WaypointsApi> wayointsApiProvider, Provider<GeoApplication> applicationProvider, Provider<GeocacheWriteDao> geocacheDaoProvider, Provider<Bus> busProvider) {
    return new WaypointRepoFactory(authProvider, wayointsApiProvider, applicationProvider, geocacheDaoProvider, busProvider);
  }

  /**
   * Static path for building a repository from dependencies already in hand. The arguments map
   * positionally onto the WaypointRepo constructor.
   */
  public static WaypointRepo newInstance(GeocacheDatabaseHelper authStore, WaypointsApi waypointsApi,
      GeoApplication geoApplication, GeocacheWriteDao geocacheWriteDao, Bus bus) {
    return new WaypointRepo(authStore, waypointsApi, geoApplication, geocacheWriteDao, bus);
  }

  @Override
  public WaypointRepo get() {
    // The providers are queried on every call, and the result is never stored, so two get calls
    // return two distinct repositories.
    return newInstance(authProvider.get(), wayointsApiProvider.get(), applicationProvider.get(), geocacheDaoProvider.get(), busProvider.get());
  }
}
