package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import app.database.GeocacheDatabaseHelper;

/**
 * Supplies GeocacheDatabaseHelper, built from a Context by AppModule.provideGeoDatabaseHelper.
 * CacheDetailsFetcherFactory and SearchRepositoryFactory consume this type.
 */
public final class ContextFactory2 implements d_2<GeocacheDatabaseHelper> {
  private final AppModule module;

  private final h_2<Context> contextProvider;

  private ContextFactory2(AppModule module, h_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public GeocacheDatabaseHelper get() {
    // The Context is fetched per call rather than stored.
    return provideContextItem(module, contextProvider.get());
  }

  public static ContextFactory2 create(AppModule module, h_2<Context> contextProvider) {
    return new ContextFactory2(module, contextProvider);
  }

  public static GeocacheDatabaseHelper provideContextItem(AppModule instance, Context context) {
    return g_2.d(instance.provideGeoDatabaseHelper(context));
  }
}
