/*
 * Builds a SouvenirsPresenter by handing a repository, network monitor and prefs to a
 * SouvenirDetailsComponent.Factory. get pulls a fresh value from each provider on every call and
 * delegates to the static create, which can also be called directly with instances already in
 * hand.
 */
package com.pridetix.geocaching.intro.souvenirs;

import bg.Factory;
import bg.Preconditions;
import bg.Provider;

import com.pridetix.geocaching.intro.profile.souvenirs.SouvenirsRepo;
import com.pridetix.geocaching.intro.util.NetworkMonitor;

import app.souvenirs.SouvenirPrefs;

public final class SouvenirsPresenterFactory implements Factory<SouvenirsPresenter> {
  /**
   * Held directly rather than behind a Provider, so the same component factory is reused for every
   * presenter built.
   */
  private final SouvenirDetailsComponent.Factory componentFactoryProvider;

  private final Provider<SouvenirsRepo> repoProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<SouvenirPrefs> prefsProvider;

  public SouvenirsPresenterFactory(
      SouvenirDetailsComponent.Factory componentFactoryProvider,
      Provider<SouvenirsRepo> repoProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<SouvenirPrefs> prefsProvider) {
    this.componentFactoryProvider = componentFactoryProvider;
    this.repoProvider = repoProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.prefsProvider = prefsProvider;
  }

  /**
   * Provider order matches create's parameters, which match the component factory's argument
   * order.
   */
  @Override
  public SouvenirsPresenter get() {  return create(componentFactoryProvider, repoProvider.get(), networkMonitorProvider.get(), prefsProvider.get());
  }

  public static SouvenirsPresenter create(
      SouvenirDetailsComponent.Factory componentFactoryProvider,
      SouvenirsRepo repoProvider,
      NetworkMonitor networkMonitorProvider,
      SouvenirPrefs prefsProvider) {
    // The component factory's result passes through Preconditions.d before it is returned.
    return Preconditions.d(
        ( componentFactoryProvider.create(repoProvider,networkMonitorProvider,prefsProvider)));
  }
}
