/*
 * Returns a UserPreferences for Dagger by giving the Context from its provider to
 * AppModule.provideUserDao, and does both steps on every get() call.
 */
package com.pridetix.geocaching.intro.di;

import android.content.Context;

import com.pridetix.geocaching.intro.storage.UserPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserPreferencesFactory implements Factory<UserPreferences> {
  private final AppModule module;

  /**
   * The Context is fetched only when get() runs, not when the factory is constructed.
   */
  private final Provider<Context> contextProvider;

  public UserPreferencesFactory(
      AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static Factory<UserPreferences> create(
      AppModule module,
      Provider<Context> contextProvider) {
    return new UserPreferencesFactory(module, contextProvider);
  }

  @Override
  public UserPreferences get() {
      UserPreferences prefs = module.provideUserDao(contextProvider.get());
      // A null result is refused with a NullPointerException before injection.
      Preconditions.checkNotNull(prefs, "Cannot return null from a non-@Nullable @Provides method");
      return prefs;
  }
}
