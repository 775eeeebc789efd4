/*
 * Supplies PushRegistrationPrefs by passing a Context to AppModule.providePushRegistrationPrefs
 * through the static provideSessionStore; get resolves the Context anew on each call.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.push.PushRegistrationPrefs;

/**
 * It produces the type that SessionFactory takes through sessionProvider.
 */
public final class SessionStoreFactory implements Factory<PushRegistrationPrefs> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private SessionStoreFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PushRegistrationPrefs get() {
    return provideSessionStore(module, contextProvider.get());
  }

  public static SessionStoreFactory create(AppModule module, Provider<Context> contextProvider) {
    return new SessionStoreFactory(module, contextProvider);
  }

  public static PushRegistrationPrefs provideSessionStore(AppModule instance, Context context) {
    // Throws NullPointerException if the module returns null prefs.
    return Preconditions.checkNotNullFromProvides(instance.providePushRegistrationPrefs(context));
  }
}
