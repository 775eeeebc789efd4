/*
 * Supplies a GeocacheNoteRepository to Dagger, built by AppModule.provideSyncDbHelper from a
 * GeocacheDatabaseHelper. get resolves the helper and forwards it, with the stored module, to the
 * static provideSyncManager. GeocacheFetcherFactory consumes the same helper type.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.database.GeocacheDatabaseHelper;
import app.database.GeocacheNoteRepository;

public final class SyncManagerFactory implements Factory<GeocacheNoteRepository> {
  private final AppModule appModule;

  private final Provider<GeocacheDatabaseHelper> storeProvider;

  private SyncManagerFactory(AppModule appModule, Provider<GeocacheDatabaseHelper> storeProvider) {
    this.appModule = appModule;
    this.storeProvider = storeProvider;
  }

  public static SyncManagerFactory create(AppModule appModule,
      Provider<GeocacheDatabaseHelper> storeProvider) {
    return new SyncManagerFactory(appModule, storeProvider);
  }

  public static GeocacheNoteRepository provideSyncManager(AppModule instance,
      GeocacheDatabaseHelper localStore) {
    // A null GeocacheNoteRepository from the module throws a NullPointerException here rather than
    // reaching callers.
    return Preconditions.checkNotNullFromProvides(instance.provideSyncDbHelper(localStore));
  }

  @Override
  public GeocacheNoteRepository get() {
    return provideSyncManager(appModule, storeProvider.get());
  }
}
