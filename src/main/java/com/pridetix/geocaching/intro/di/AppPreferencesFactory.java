/*
 * Produces a UserProfile for Dagger by passing the Context from its provider to
 * AppModule.provideSessionManager on each get() call.
 */
package com.pridetix.geocaching.intro.di;

import android.content.Context;

import com.pridetix.geocaching.intro.fetch.UserProfile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppPreferencesFactory implements Factory<UserProfile> {
  private final AppModule module;

  /**
   * The Context is resolved lazily, so it is fetched only when a profile is requested and not when
   * the factory is built.
   */
  private final Provider<Context> contextProvider;

  public AppPreferencesFactory(
      AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static Factory<UserProfile> create(
      AppModule module,
      Provider<Context> contextProvider) {
    return new AppPreferencesFactory(module, contextProvider);
  }

  @Override
  public UserProfile get() {
        UserProfile profile = module.provideSessionManager(contextProvider.get());
        // A null profile is rejected with a NullPointerException.
        Preconditions.checkNotNull(profile, "Cannot return null from a non-@Nullable @Provides method");
            return profile;
  }
}
