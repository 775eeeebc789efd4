package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import app.push.PushRegistrationPrefs;

/**
 * Supplies PushRegistrationPrefs built from a Context. SessionFactory takes this type as its
 * second dependency.
 */
public final class SessionStoreFactory implements d_2<PushRegistrationPrefs> {
  private final AppModule module;

  private final h_2<Context> contextProvider;

  private SessionStoreFactory(AppModule module, h_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PushRegistrationPrefs get() {
    // The Context is requested on each call, so this factory holds only the provider and never the
    // Context itself.
    return provideSessionStore(module, contextProvider.get());
  }

  public static SessionStoreFactory create(AppModule module, h_2<Context> contextProvider) {
    return new SessionStoreFactory(module, contextProvider);
  }

  public static PushRegistrationPrefs provideSessionStore(AppModule instance, Context context) {
    return g_2.d(instance.providePushRegistrationPrefs(context));
  }
}
