/*
 * Produces UserMapPrefs by passing a Context to AppModule.provideLocalStore; the Context comes
 * from the provider on each get, not at construction.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.prefs.UserMapPrefs;

public final class LocalStoreFactory implements Factory<UserMapPrefs> {
  private final AppModule component;

  private final Provider<Context> contextProvider;

  private LocalStoreFactory(
      AppModule component,
      Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static LocalStoreFactory create(
      AppModule component,
      Provider<Context> contextProvider) {
    return new LocalStoreFactory(
        component,
        contextProvider);
  }

  /**
   * Static path for callers holding a Context; either route rejects a null UserMapPrefs with
   * NullPointerException.
   */
  public static UserMapPrefs provideLocalStore(
      AppModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocalStore(context));
  }

  @Override
  public UserMapPrefs get() {
    // Nothing is cached, so every get runs the module method again.
    return
        provideLocalStore(component,contextProvider.get());
  }
}
