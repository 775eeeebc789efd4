package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.database.geocaches.GeocacheByCodeDao;
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogDao;
import com.pridetix.geocaching.intro.geocacheactivity.GeocacheLogRepo;
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogsApi;

/**
 * Builds GeocacheLogRepo from the logs API, two DAOs and a Context.
 */
public final class GeocacheLogRepoFactory implements d_2<GeocacheLogRepo> {
  private final AppModule appModule;

  private final h_2<GeocacheLogsApi> logsApiProvider;

  private final h_2<GeocacheLogDao> daoProvider;

  /**
   * databaseProvider yields a GeocacheByCodeDao, not a database, and daoProvider yields the
   * GeocacheLogDao.
   */
  private final h_2<GeocacheByCodeDao> databaseProvider;

  private final h_2<Context> contextProvider;

  private GeocacheLogRepoFactory(AppModule appModule, h_2<GeocacheLogsApi> logsApiProvider,
      h_2<GeocacheLogDao> daoProvider, h_2<GeocacheByCodeDao> databaseProvider,
      h_2<Context> contextProvider) {
    this.appModule = appModule;
    this.logsApiProvider = logsApiProvider;
    this.daoProvider = daoProvider;
    this.databaseProvider = databaseProvider;
    this.contextProvider = contextProvider;
  }

  public static GeocacheLogRepoFactory create(AppModule appModule,
      h_2<GeocacheLogsApi> logsApiProvider, h_2<GeocacheLogDao> daoProvider,
      h_2<GeocacheByCodeDao> databaseProvider, h_2<Context> contextProvider) {
    return new GeocacheLogRepoFactory(appModule, logsApiProvider, daoProvider, databaseProvider, contextProvider);
  }

  /**
   * Order must follow AppModule.provideGeocacheLogRepo. The two DAO parameters have different
   * types, so swapping them fails to compile.
   */
  public static GeocacheLogRepo provideGeocacheLogRepo(AppModule instance, GeocacheLogsApi logsApi,
      GeocacheLogDao geocacheLogDao, GeocacheByCodeDao geocacheByCodeDao, Context context) {
    return g_2.d(instance.provideGeocacheLogRepo(logsApi, geocacheLogDao, geocacheByCodeDao, context));
  }

  @Override
  public GeocacheLogRepo get() {
    // All four providers are queried left to right on every call, and nothing is cached.
    return provideGeocacheLogRepo(appModule, logsApiProvider.get(), daoProvider.get(), databaseProvider.get(), contextProvider.get());
  }
}
