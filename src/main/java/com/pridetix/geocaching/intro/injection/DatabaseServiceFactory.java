/*
 * Supplies FilterPreferences by pulling a GeoDatabase, a Context and a UserProfile from three
 * providers and passing them to AppModule.provideFilterPreferencesRepo. The constructor is
 * private, so instances come only from create. The static provide lets callers that already hold
 * the three values skip the providers.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.prefs.FilterPreferences;

import com.pridetix.geocaching.intro.database.GeoDatabase;
import com.pridetix.geocaching.intro.model.UserProfile;

public final class DatabaseServiceFactory implements Factory<FilterPreferences> {
  private final AppModule module;

  private final Provider<GeoDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  private final Provider<UserProfile> modelProvider;

  private DatabaseServiceFactory(
      AppModule module,
      Provider<GeoDatabase> databaseProvider,
      Provider<Context> contextProvider,
      Provider<UserProfile> modelProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.contextProvider = contextProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public FilterPreferences get() {
    // All three providers are resolved in argument order, database first, on every get(); no
    // result is kept, so any sharing depends on each provider's own scoping.
    return provide(
        module, databaseProvider.get(), contextProvider.get(), modelProvider.get());
  }

  public static DatabaseServiceFactory create(
      AppModule module,
      Provider<GeoDatabase> databaseProvider,
      Provider<Context> contextProvider,
      Provider<UserProfile> modelProvider) {
    return new DatabaseServiceFactory(module, databaseProvider, contextProvider, modelProvider);
  }

  public static FilterPreferences provide(
      AppModule instance,
      GeoDatabase database,
      Context context,
      UserProfile model) {
    // A null return from the module method is turned into a NullPointerException here rather than
    // reaching the injected class.
    return Preconditions.checkNotNullFromProvides(instance.provideFilterPreferencesRepo(database, context, model));
  }
}
