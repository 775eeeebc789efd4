package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import app.database.GeocacheDatabaseHelper;
import app.database.GeocacheNoteRepository;

/**
 * Despite its name, this supplies a GeocacheNoteRepository built by AppModule.provideSyncDbHelper
 * from a GeocacheDatabaseHelper.
 */
public final class SyncManagerFactory implements d_2<GeocacheNoteRepository> {
  private final AppModule appModule;

  private final h_2<GeocacheDatabaseHelper> storeProvider;

  private SyncManagerFactory(AppModule appModule, h_2<GeocacheDatabaseHelper> storeProvider) {
    this.appModule = appModule;
    this.storeProvider = storeProvider;
  }

  public static SyncManagerFactory create(AppModule appModule,
      h_2<GeocacheDatabaseHelper> storeProvider) {
    return new SyncManagerFactory(appModule, storeProvider);
  }

  public static GeocacheNoteRepository provideSyncManager(AppModule instance,
      GeocacheDatabaseHelper localStore) {
    return g_2.d(instance.provideSyncDbHelper(localStore));
  }

  @Override
  public GeocacheNoteRepository get() {
    // The database helper is fetched on every get(), and no repository is kept between calls.
    return provideSyncManager(appModule, storeProvider.get());
  }
}
