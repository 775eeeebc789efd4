/*
 * Supplies a LogDraftRepository for Dagger by passing the GeocacheDatabase from localStoreProvider
 * to AppModule.provideLogDraftRepository. The database lookup and the module call both happen
 * inside get(), and nothing is cached between calls.
 */
package com.pridetix.geocaching.intro.di;

import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.LogDraftRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileRepositoryFactory implements Factory<LogDraftRepository> {
  private final AppModule module;

  /**
   * Resolved at each get() call, so the repository is built on whichever database instance the
   * binding provides then.
   */
  private final Provider<GeocacheDatabase> localStoreProvider;

  public ProfileRepositoryFactory(
      AppModule module,
      Provider<GeocacheDatabase> localStoreProvider) {
    this.module = module;
    this.localStoreProvider = localStoreProvider;
  }

  public static Factory<LogDraftRepository> create(AppModule module,
      Provider<GeocacheDatabase> localStoreProvider) {
    return new ProfileRepositoryFactory(module, localStoreProvider);
  }

  @Override
  public LogDraftRepository get() {
      LogDraftRepository repository = module.provideLogDraftRepository(localStoreProvider.get());
      // A null repository is rejected here with a NullPointerException.
      Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
      return repository;
  }
}
