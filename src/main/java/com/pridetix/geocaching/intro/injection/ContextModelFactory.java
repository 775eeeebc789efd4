/*
 * Dagger factory that yields the UserProfile bound by AppModule.provideGuestUser, fetching a
 * Context from its provider on every get() and caching nothing.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.model.UserProfile;

public final class ContextModelFactory implements Factory<UserProfile> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private ContextModelFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserProfile get() {
    return provide(module, contextProvider.get());
  }

  public static ContextModelFactory create(AppModule module, Provider<Context> contextProvider) {
    return new ContextModelFactory(module, contextProvider);
  }

  public static UserProfile provide(AppModule instance, Context context) {
    // checkNotNullFromProvides throws a NullPointerException if provideGuestUser returns null, so
    // this never hands out a null profile.
    return Preconditions.checkNotNullFromProvides(instance.provideGuestUser(context));
  }
}
