/*
 * Produces HidesViewModel instances from seven held dependency sources covering hide data,
 * hide-cache data, analytics, a location stream and three preference stores. create stores the
 * sources through the private constructor, and each get call reads every source again in
 * declaration order. The values go to newInstance, which calls the HidesViewModel constructor with
 * the same parameter order. Nothing is cached here, so whether two view models share a dependency
 * depends entirely on what each source returns.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds;

import bg.h_2;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;
import com.pridetix.geocaching.intro.location.LocationFlow;
import com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.HideCacheRepo;

import app.prefs.ExperimentalFeaturePrefs;
import app.prefs.HomeLocationPrefs;
import app.prefs.UserPrefs;

public final class HidesViewModel_Factory implements bg.d_2<HidesViewModel> {
  private final h_2<HidesRepo> hidesRepoProvider;

  private final h_2<HideCacheRepo> hideCacheRepoProvider;

  private final h_2<AnalyticsRepo> analyticsRepoProvider;

  private final h_2<LocationFlow> locationFlowProvider;

  private final h_2<ExperimentalFeaturePrefs> experimentalFeaturePrefsProvider;

  private final h_2<HomeLocationPrefs> homeLocationPrefsProvider;

  private final h_2<UserPrefs> userPrefsProvider;

  /**
   * Private, so instances come only from create, which takes the seven sources in the same order.
   */
  private HidesViewModel_Factory(h_2<HidesRepo> hidesRepoProvider,
      h_2<HideCacheRepo> hideCacheRepoProvider,
      h_2<AnalyticsRepo> analyticsRepoProvider, h_2<LocationFlow> locationFlowProvider,
      h_2<ExperimentalFeaturePrefs> experimentalFeaturePrefsProvider,
      h_2<HomeLocationPrefs> homeLocationPrefsProvider,
      h_2<UserPrefs> userPrefsProvider) {
    this.hidesRepoProvider = hidesRepoProvider;
    this.hideCacheRepoProvider = hideCacheRepoProvider;
    this.analyticsRepoProvider = analyticsRepoProvider;
    this.locationFlowProvider = locationFlowProvider;
    this.experimentalFeaturePrefsProvider = experimentalFeaturePrefsProvider;
    this.homeLocationPrefsProvider = homeLocationPrefsProvider;
    this.userPrefsProvider = userPrefsProvider;
  }

  @Override
  public HidesViewModel get() {
    // Every source is read on each call, so each view model gets a fresh set of values; the
    // argument order must match the parameters of newInstance.
    return newInstance(hidesRepoProvider.get(), hideCacheRepoProvider.get(), analyticsRepoProvider.get(), locationFlowProvider.get(), experimentalFeaturePrefsProvider.get(), homeLocationPrefsProvider.get(), userPrefsProvider.get());
  }

  public static HidesViewModel_Factory create(h_2<HidesRepo> hidesRepoProvider,
      h_2<HideCacheRepo> hideCacheRepoProvider,
      h_2<AnalyticsRepo> analyticsRepoProvider, h_2<LocationFlow> locationFlowProvider,
      h_2<ExperimentalFeaturePrefs> experimentalFeaturePrefsProvider,
      h_2<HomeLocationPrefs> homeLocationPrefsProvider,
      h_2<UserPrefs> userPrefsProvider) {
    return new HidesViewModel_Factory(hidesRepoProvider, hideCacheRepoProvider, analyticsRepoProvider, locationFlowProvider, experimentalFeaturePrefsProvider, homeLocationPrefsProvider, userPrefsProvider);
  }

  /**
   * Public, so a view model can be built from values already in hand without going through any
   * source.
   */
  public static HidesViewModel newInstance(HidesRepo hidesRepo, HideCacheRepo hideCacheRepo,
      AnalyticsRepo analyticsRepo, LocationFlow locationFlow,
      ExperimentalFeaturePrefs experimentalFeaturePrefs, HomeLocationPrefs homeLocationPrefs,
      UserPrefs userPrefs) {
    return new HidesViewModel(hidesRepo, hideCacheRepo, analyticsRepo, locationFlow, experimentalFeaturePrefs, homeLocationPrefs, userPrefs);
  }
}
