/*
 * Supplies a GeocacheDatabaseHelper by passing a Context from contextProvider to
 * AppModule.provideGeoDatabaseHelper through the static provideContextItem.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.database.GeocacheDatabaseHelper;

public final class ContextFactory2 implements Factory<GeocacheDatabaseHelper> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private ContextFactory2(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public GeocacheDatabaseHelper get() {
    return provideContextItem(module, contextProvider.get());
  }

  /**
   * The only entry point for building the factory, because the constructor is private.
   */
  public static ContextFactory2 create(AppModule module, Provider<Context> contextProvider) {
    return new ContextFactory2(module, contextProvider);
  }

  public static GeocacheDatabaseHelper provideContextItem(AppModule instance, Context context) {
    // A null helper from the module triggers a NullPointerException via checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideGeoDatabaseHelper(context));
  }
}
