package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.database.GeoDatabase;
import com.pridetix.geocaching.intro.database.repo.CodeEntryStore;

/**
 * Supplies CodeEntryStore through AppModule.provideDatabaseRepo, using a GeoDatabase obtained from
 * its provider when get() runs.
 */
public final class DatabaseRepoFactory implements d_2<CodeEntryStore> {
  private final AppModule component;

  private final h_2<GeoDatabase> databaseProvider;

  private DatabaseRepoFactory(AppModule component,
      h_2<GeoDatabase> databaseProvider) {
    this.component = component;
    this.databaseProvider = databaseProvider;
  }

  public static DatabaseRepoFactory create(AppModule component,
      h_2<GeoDatabase> databaseProvider) {
    return new DatabaseRepoFactory(component, databaseProvider);
  }

  /**
   * Static, so callers that already hold a GeoDatabase can skip creating a factory.
   */
  public static CodeEntryStore provideDatabaseRepo(AppModule instance,
      GeoDatabase database) {
    return g_2.d(instance.provideDatabaseRepo(database));
  }

  @Override
  public CodeEntryStore get() {
    return provideDatabaseRepo(component, databaseProvider.get());
  }
}
