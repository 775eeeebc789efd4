/*
 * Produces UserPrefs for Dagger by passing a Context, taken from its provider at call time, to
 * AppModule.provideDatabaseHelper; the factory itself holds only the module and the provider.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.prefs.UserPrefs;

public final class DatabaseHelperFactory implements Factory<UserPrefs> {
  private final AppModule component;

  private final Provider<Context> contextProvider;

  private DatabaseHelperFactory(AppModule component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static DatabaseHelperFactory create(
      AppModule component,
      Provider<Context> contextProvider) {
    return new DatabaseHelperFactory(component, contextProvider);
  }

  public static UserPrefs provideDatabaseHelper(
      AppModule instance,Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideDatabaseHelper(context));
  }

  @Override
  public UserPrefs get() {
    // The Context is fetched on every get rather than at construction, so the provider is not
    // touched until a UserPrefs is first requested.
    return provideDatabaseHelper(
        component,contextProvider.get());
  }
}
