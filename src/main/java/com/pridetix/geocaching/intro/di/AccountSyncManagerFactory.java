/*
 * Builds a TrackableRepository for Dagger by passing the TrackableApi and the GeocacheDatabase
 * from its two providers to AppModule.provideTrackableRepository. Nothing is cached here, so each
 * get() call asks the module again, and any reuse depends on how the binding is scoped.
 */
package com.pridetix.geocaching.intro.di;

import com.pridetix.geocaching.intro.network.legacy.TrackableApi;
import com.pridetix.geocaching.intro.fetch.TrackableRepository;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountSyncManagerFactory implements Factory<TrackableRepository> {
  private final AppModule module;

  private final Provider<TrackableApi> searchServiceProvider;

  private final Provider<GeocacheDatabase> localStoreProvider;

  public AccountSyncManagerFactory(
      AppModule module,
      Provider<TrackableApi> searchServiceProvider, Provider<GeocacheDatabase> localStoreProvider) {
    this.module = module;
    this.searchServiceProvider = searchServiceProvider;
    this.localStoreProvider = localStoreProvider;
  }

  public static Factory<TrackableRepository> create(
      AppModule module,
      Provider<TrackableApi> searchServiceProvider, Provider<GeocacheDatabase> localStoreProvider) {
    return new AccountSyncManagerFactory(module, searchServiceProvider, localStoreProvider);
  }

  @Override
  public TrackableRepository get() {

      // Both providers are resolved only when get() runs, the API first and then the database, in
      // the order the module method takes them.
      TrackableRepository repository = module.provideTrackableRepository(searchServiceProvider.get(), localStoreProvider.get());
      // If the module returns null, this throws a NullPointerException with the given message
      // instead of injecting a null repository.
      Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
      return repository;
  }
}
