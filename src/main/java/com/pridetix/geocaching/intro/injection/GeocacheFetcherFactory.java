/*
 * Assembles a GeocacheFetcher for Dagger from a LegacyGeocacheRepo, a GeocacheDatabaseHelper and a
 * TrackableService, each behind its own provider. create and the constructor only store the module
 * and the providers. get resolves all three and passes them to the static provideGeocacheFetcher,
 * which calls AppModule.provideGeocacheFetcher and null-checks the result.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.api.service.TrackableService;
import com.pridetix.geocaching.intro.model.GeocacheFetcher;
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo;

import app.database.GeocacheDatabaseHelper;

public final class GeocacheFetcherFactory implements Factory<GeocacheFetcher> {
  private final AppModule appModule;

  private final Provider<LegacyGeocacheRepo> repoProvider;

  /**
   * Yields the GeocacheDatabaseHelper that the module receives as its second, local-store
   * argument.
   */
  private final Provider<GeocacheDatabaseHelper> localStoreProvider;

  private final Provider<TrackableService> serviceClientProvider;

  private GeocacheFetcherFactory(AppModule appModule, Provider<LegacyGeocacheRepo> repoProvider,
      Provider<GeocacheDatabaseHelper> localStoreProvider,
      Provider<TrackableService> serviceClientProvider) {
    this.appModule = appModule;
    this.repoProvider = repoProvider;
    this.localStoreProvider = localStoreProvider;
    this.serviceClientProvider = serviceClientProvider;
  }

  public static GeocacheFetcherFactory create(AppModule appModule,
      Provider<LegacyGeocacheRepo> repoProvider,
      Provider<GeocacheDatabaseHelper> localStoreProvider,
      Provider<TrackableService> serviceClientProvider) {
    return new GeocacheFetcherFactory(appModule, repoProvider, localStoreProvider, serviceClientProvider);
  }

  public static GeocacheFetcher provideGeocacheFetcher(AppModule instance, LegacyGeocacheRepo repo,
      GeocacheDatabaseHelper localStore, TrackableService serviceClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideGeocacheFetcher(repo, localStore, serviceClient));
  }

  @Override
  public GeocacheFetcher get() {
    // Providers resolve left to right: repo, then local store, then service client, matching the
    // parameter order of provideGeocacheFetcher. Each get repeats all three lookups and the module
    // call.
    return provideGeocacheFetcher(appModule, repoProvider.get(), localStoreProvider.get(), serviceClientProvider.get());
  }
}
