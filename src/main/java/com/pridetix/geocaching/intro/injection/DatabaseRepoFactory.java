/*
 * Builds a CodeEntryStore from a GeoDatabase via AppModule.provideDatabaseRepo, resolving the
 * database through its provider only when get is called.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.database.GeoDatabase;
import com.pridetix.geocaching.intro.database.repo.CodeEntryStore;

public final class DatabaseRepoFactory implements Factory<CodeEntryStore> {
  private final AppModule component;

  private final Provider<GeoDatabase> databaseProvider;

  private DatabaseRepoFactory(AppModule component,
      Provider<GeoDatabase> databaseProvider) {
    this.component = component;
    this.databaseProvider = databaseProvider;
  }

  public static DatabaseRepoFactory create(AppModule component,
      Provider<GeoDatabase> databaseProvider) {
    return new DatabaseRepoFactory(component, databaseProvider);
  }

  /**
   * Static entry for callers that already hold a GeoDatabase; the module result must be non-null
   * or NullPointerException is thrown.
   */
  public static CodeEntryStore provideDatabaseRepo(AppModule instance,
      GeoDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideDatabaseRepo(database));
  }

  @Override
  public CodeEntryStore get() {
    // Each get resolves the database provider again before delegating.
    return provideDatabaseRepo(component, databaseProvider.get());
  }
}
