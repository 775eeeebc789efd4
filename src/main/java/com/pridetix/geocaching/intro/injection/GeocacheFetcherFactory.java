package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.api.service.TrackableService;
import com.pridetix.geocaching.intro.model.GeocacheFetcher;
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo;

import app.database.GeocacheDatabaseHelper;

public final class GeocacheFetcherFactory implements d_2<GeocacheFetcher> {
  private final AppModule appModule;

  private final h_2<LegacyGeocacheRepo> repoProvider;

  private final h_2<GeocacheDatabaseHelper> localStoreProvider;

  private final h_2<TrackableService> serviceClientProvider;

  /**
   * Field names do not match types: serviceClientProvider yields a TrackableService and
   * localStoreProvider yields a GeocacheDatabaseHelper.
   */
  private GeocacheFetcherFactory(AppModule appModule, h_2<LegacyGeocacheRepo> repoProvider,
      h_2<GeocacheDatabaseHelper> localStoreProvider,
      h_2<TrackableService> serviceClientProvider) {
    this.appModule = appModule;
    this.repoProvider = repoProvider;
    this.localStoreProvider = localStoreProvider;
    this.serviceClientProvider = serviceClientProvider;
  }

  public static GeocacheFetcherFactory create(AppModule appModule,
      h_2<LegacyGeocacheRepo> repoProvider,
      h_2<GeocacheDatabaseHelper> localStoreProvider,
      h_2<TrackableService> serviceClientProvider) {
    return new GeocacheFetcherFactory(appModule, repoProvider, localStoreProvider, serviceClientProvider);
  }

  /**
   * Parameter order follows AppModule.provideGeocacheFetcher: repo, local store, then service
   * client. All three types differ, so a swap fails to compile.
   */
  public static GeocacheFetcher provideGeocacheFetcher(AppModule instance, LegacyGeocacheRepo repo,
      GeocacheDatabaseHelper localStore, TrackableService serviceClient) {
    return g_2.d(instance.provideGeocacheFetcher(repo, localStore, serviceClient));
  }

  @Override
  public GeocacheFetcher get() {
    // Each get() queries all three providers in that order and calls the module again.
    return provideGeocacheFetcher(appModule, repoProvider.get(), localStoreProvider.get(), serviceClientProvider.get());
  }
}
