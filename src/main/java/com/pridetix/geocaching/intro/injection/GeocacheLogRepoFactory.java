/*
 * Supplies a GeocacheLogRepo to Dagger by gathering a GeocacheLogsApi, a GeocacheLogDao, a
 * GeocacheByCodeDao and a Context from their providers. get does the gathering and delegates to
 * the static provideGeocacheLogRepo. That method hands the four values, in the same order, to
 * AppModule.provideGeocacheLogRepo and rejects a null result.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.database.geocaches.GeocacheByCodeDao;
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogDao;
import com.pridetix.geocaching.intro.geocacheactivity.GeocacheLogRepo;
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogsApi;

public final class GeocacheLogRepoFactory implements Factory<GeocacheLogRepo> {
  private final AppModule appModule;

  private final Provider<GeocacheLogsApi> logsApiProvider;

  private final Provider<GeocacheLogDao> daoProvider;

  /**
   * Yields the GeocacheByCodeDao passed to the module as its third argument, after the
   * GeocacheLogDao.
   */
  private final Provider<GeocacheByCodeDao> databaseProvider;

  private final Provider<Context> contextProvider;

  private GeocacheLogRepoFactory(AppModule appModule, Provider<GeocacheLogsApi> logsApiProvider,
      Provider<GeocacheLogDao> daoProvider, Provider<GeocacheByCodeDao> databaseProvider,
      Provider<Context> contextProvider) {
    this.appModule = appModule;
    this.logsApiProvider = logsApiProvider;
    this.daoProvider = daoProvider;
    this.databaseProvider = databaseProvider;
    this.contextProvider = contextProvider;
  }

  public static GeocacheLogRepoFactory create(AppModule appModule,
      Provider<GeocacheLogsApi> logsApiProvider, Provider<GeocacheLogDao> daoProvider,
      Provider<GeocacheByCodeDao> databaseProvider, Provider<Context> contextProvider) {
    return new GeocacheLogRepoFactory(appModule, logsApiProvider, daoProvider, databaseProvider, contextProvider);
  }

  public static GeocacheLogRepo provideGeocacheLogRepo(AppModule instance, GeocacheLogsApi logsApi,
      GeocacheLogDao geocacheLogDao, GeocacheByCodeDao geocacheByCodeDao, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideGeocacheLogRepo(logsApi, geocacheLogDao, geocacheByCodeDao, context));
  }

  @Override
  public GeocacheLogRepo get() {
    // The two DAO providers have different types, so swapping them fails to compile. All four
    // lookups and the module call run again on each get.
    return provideGeocacheLogRepo(appModule, logsApiProvider.get(), daoProvider.get(), databaseProvider.get(), contextProvider.get());
  }
}
