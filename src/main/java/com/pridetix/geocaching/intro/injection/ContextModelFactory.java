package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.model.UserProfile;

/**
 * Supplies the UserProfile from provideGuestUser, so the profile given out here is the guest one
 * built from the context.
 */
public final class ContextModelFactory implements d_2<UserProfile> {
  private final AppModule module;

  private final h_2<Context> contextProvider;

  private ContextModelFactory(AppModule module, h_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserProfile get() {
    return provide(module, contextProvider.get());
  }

  public static ContextModelFactory create(AppModule module, h_2<Context> contextProvider) {
    return new ContextModelFactory(module, contextProvider);
  }

  /**
   * Each call asks the module again with the given context.
   */
  public static UserProfile provide(AppModule instance, Context context) {
    return g_2.d(instance.provideGuestUser(context));
  }
}
