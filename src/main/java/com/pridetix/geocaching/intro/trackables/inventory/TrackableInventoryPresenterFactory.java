/*
 * Dagger-style factory that builds an InventoryPresenter by pulling a profile, database helper,
 * trackable service, onboarding flags store and network monitor from their providers and passing
 * them to TrackableInventoryView.PresenterFactory.createPresenter. get fetches fresh values from
 * every provider on each call; create does the same work with values already in hand.
 */
package com.pridetix.geocaching.intro.trackables.inventory;

import bg.Factory;
import bg.Preconditions;
import bg.Provider;

import com.pridetix.geocaching.intro.api.service.TrackableService;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.util.NetworkMonitor;

import app.database.GeocacheDatabaseHelper;
import app.database.OnboardingFlagsStore;

public final class TrackableInventoryPresenterFactory implements Factory<InventoryPresenter> {
  /**
   * The module instance carries the user code, geocache code and mode, so every presenter this
   * factory builds uses those same three values.
   */
  private final TrackableInventoryView.PresenterFactory presenterFactoryProvider;

  private final Provider<UserProfile> profileProvider;

  private final Provider<GeocacheDatabaseHelper> databaseHelperProvider;

  private final Provider<TrackableService> trackableServiceProvider;

  private final Provider<OnboardingFlagsStore> onboardingFlagsStoreProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  public TrackableInventoryPresenterFactory(
      TrackableInventoryView.PresenterFactory presenterFactoryProvider,
      Provider<UserProfile> profileProvider,
      Provider<GeocacheDatabaseHelper> databaseHelperProvider,
      Provider<TrackableService> trackableServiceProvider,
      Provider<OnboardingFlagsStore> onboardingFlagsStoreProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    this.presenterFactoryProvider = presenterFactoryProvider;
    this.profileProvider = profileProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.trackableServiceProvider = trackableServiceProvider;
    this.onboardingFlagsStoreProvider = onboardingFlagsStoreProvider;
    this.networkMonitorProvider = networkMonitorProvider;
  }

  /**
   * Provider order matches create's parameters, which in turn match createPresenter's argument
   * order.
   */
  @Override
  public InventoryPresenter get() {  return create(presenterFactoryProvider, profileProvider.get(), databaseHelperProvider.get(), trackableServiceProvider.get(), onboardingFlagsStoreProvider.get(), networkMonitorProvider.get());
  }

  public static InventoryPresenter create(
      TrackableInventoryView.PresenterFactory presenterFactoryProvider,
      UserProfile profileProvider,
      GeocacheDatabaseHelper databaseHelperProvider,
      TrackableService trackableServiceProvider,
      OnboardingFlagsStore onboardingFlagsStoreProvider,
      NetworkMonitor networkMonitorProvider) {
    // The presenter from createPresenter passes through Preconditions.d before it is returned.
    return Preconditions.d(
        (presenterFactoryProvider.createPresenter(profileProvider,databaseHelperProvider,trackableServiceProvider,onboardingFlagsStoreProvider,networkMonitorProvider)));
  }
}
