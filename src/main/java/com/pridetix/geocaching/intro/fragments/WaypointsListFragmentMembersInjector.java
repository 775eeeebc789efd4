/*
 * Fills six fields of a WaypointsListFragment from six Dagger providers. The providers are handed
 * in once, through the constructor or the static create factory, and kept. Each injectMembers call
 * then asks every provider for a value again and writes it into the fragment. Whether two
 * fragments share an instance therefore depends on how each provider was bound.
 */
package com.pridetix.geocaching.intro.fragments;

import com.pridetix.geocaching.intro.compass.LocationMonitor;
import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.GeocacheFetcher;
import com.pridetix.geocaching.intro.fetch.GeocacheNavigator;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WaypointsListFragmentMembersInjector implements MembersInjector<WaypointsListFragment> {
  private final Provider<g.f.a.b> provider1;
  private final Provider<GeocacheNavigator> provider2;
  private final Provider<GeocacheDatabase> provider3;
  private final Provider<LocationMonitor> provider4;
  private final Provider<GeocacheFetcher> provider5;
  private final Provider<GeocacheCollectionProvider> provider6;

  /**
   * Parameter order is the wiring: the Nth provider feeds the Nth field written in injectMembers.
   */
  public WaypointsListFragmentMembersInjector(Provider<g.f.a.b> provider1, Provider<GeocacheNavigator> provider2, Provider<GeocacheDatabase> provider3, Provider<LocationMonitor> provider4, Provider<GeocacheFetcher> provider5, Provider<GeocacheCollectionProvider> provider6) {
    this.provider1 = provider1;
    this.provider2 = provider2;
    this.provider3 = provider3;
    this.provider4 = provider4;
    this.provider5 = provider5;
    this.provider6 = provider6;
  }

  public static MembersInjector<WaypointsListFragment> create(Provider<g.f.a.b> provider1, Provider<GeocacheNavigator> provider2, Provider<GeocacheDatabase> provider3, Provider<LocationMonitor> provider4, Provider<GeocacheFetcher> provider5, Provider<GeocacheCollectionProvider> provider6) {
    return new WaypointsListFragmentMembersInjector(provider1, provider2, provider3, provider4, provider5, provider6);
  }

  @Override
  public void injectMembers(WaypointsListFragment instance) {
    // A null fragment fails here, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled by type, not name: provider2's GeocacheNavigator lands in userSettings and
    // provider3's GeocacheDatabase in waypointRepository.
    instance.eventBus = provider1.get();
    instance.userSettings = provider2.get();
    instance.waypointRepository = provider3.get();
    instance.locationService = provider4.get();
    instance.geocacheRepository = provider5.get();
    instance.cacheRepository = provider6.get();
  }
}
