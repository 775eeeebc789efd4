/*
 * Creates a UserSyncer for Dagger from a Context and a UserProfile. Both come from providers and
 * are passed to AppModule.provideUserSyncer. No instance is kept, so each get() call builds
 * through the module again.
 */
package com.pridetix.geocaching.intro.di;

import android.content.Context;

import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.data.UserSyncer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppSessionManagerFactory implements Factory<UserSyncer> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the UserProfile that the module receives as the second argument of provideUserSyncer.
   */
  private final Provider<UserProfile> dependencyProvider;

  public AppSessionManagerFactory(
      AppModule module,
      Provider<Context> contextProvider, Provider<UserProfile> dependencyProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dependencyProvider = dependencyProvider;
  }

  public static Factory<UserSyncer> create(
      AppModule module,
      Provider<Context> contextProvider, Provider<UserProfile> dependencyProvider) {
    return new AppSessionManagerFactory(module, contextProvider, dependencyProvider);
  }

  @Override
  public UserSyncer get() {
    UserSyncer userSyncer = module.provideUserSyncer(contextProvider.get(), dependencyProvider.get());
      // If the module returns null, a NullPointerException is raised here and nothing reaches the
      // injection site.
      Preconditions.checkNotNull(userSyncer, "Cannot return null from a non-@Nullable @Provides method");
      return userSyncer;
  }
}
