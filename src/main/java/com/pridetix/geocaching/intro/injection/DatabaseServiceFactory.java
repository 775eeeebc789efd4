package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import app.prefs.FilterPreferences;

import com.pridetix.geocaching.intro.database.GeoDatabase;
import com.pridetix.geocaching.intro.model.UserProfile;

/**
 * Supplies FilterPreferences, not a database service. The value comes from
 * AppModule.provideFilterPreferencesRepo, which is given the database, context and user profile.
 */
public final class DatabaseServiceFactory implements d_2<FilterPreferences> {
  private final AppModule module;

  private final h_2<GeoDatabase> databaseProvider;

  private final h_2<Context> contextProvider;

  private final h_2<UserProfile> modelProvider;

  private DatabaseServiceFactory(
      AppModule module,
      h_2<GeoDatabase> databaseProvider,
      h_2<Context> contextProvider,
      h_2<UserProfile> modelProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.contextProvider = contextProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public FilterPreferences get() {
    // This class keeps no result. Every get() reads all three providers and calls the module
    // again.
    return provide(
        module, databaseProvider.get(), contextProvider.get(), modelProvider.get());
  }

  public static DatabaseServiceFactory create(
      AppModule module,
      h_2<GeoDatabase> databaseProvider,
      h_2<Context> contextProvider,
      h_2<UserProfile> modelProvider) {
    return new DatabaseServiceFactory(module, databaseProvider, contextProvider, modelProvider);
  }

  public static FilterPreferences provide(
      AppModule instance,
      GeoDatabase database,
      Context context,
      UserProfile model) {
    return g_2.d(instance.provideFilterPreferencesRepo(database, context, model));
  }
}
