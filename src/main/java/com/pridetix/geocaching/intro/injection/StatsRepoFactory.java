/*
 * Builds a StatsRepo from the GeoApplication, StatsPrefs and a StatsApi through
 * AppModule.provideStatsRepo. The StatsPrefs input is the type ContextHelperFactory produces from
 * a Context. get resolves the application, the prefs and the API in that order and passes them to
 * the static provide.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import app.prefs.StatsPrefs;

import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.network.api.stats.StatsApi;
import com.pridetix.geocaching.intro.statistics.StatsRepo;

public final class StatsRepoFactory implements Factory<StatsRepo> {
  private final AppModule module;
  private final Provider<GeoApplication> application;
  /**
   * Yields the StatsPrefs that is passed as the module's second argument.
   */
  private final Provider<StatsPrefs> helper;
  private final Provider<StatsApi> statsApi;

  private StatsRepoFactory(AppModule module, Provider<GeoApplication> application,
      Provider<StatsPrefs> helper, Provider<StatsApi> statsApi) {
    this.module = module;
    this.application = application;
    this.helper = helper;
    this.statsApi = statsApi;
  }

  public static StatsRepoFactory create(AppModule module, Provider<GeoApplication> application,
      Provider<StatsPrefs> helper, Provider<StatsApi> statsApi) {
    return new StatsRepoFactory(module, application, helper, statsApi);
  }

  public static StatsRepo provide(AppModule module, GeoApplication application,
      StatsPrefs helper, StatsApi statsApi) {
    return Preconditions.d(module.provideStatsRepo(application, helper, statsApi));
  }

  @Override public StatsRepo get() {
    // A provider that throws stops the call before provideStatsRepo is reached, and the providers
    // after it in the list are not queried.
    return provide(module, application.get(), helper.get(), statsApi.get());
  }
}
