package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import app.push.PushRegistrationManager;
import app.push.PushRegistrationPrefs;

import com.pridetix.geocaching.intro.model.UserProfile;

/**
 * Supplies a PushRegistrationManager that AppModule.providePushRegistrationRepo builds from the
 * user profile and push registration prefs.
 */
public final class SessionFactory implements d_2<PushRegistrationManager> {
  private final AppModule module;

  private final h_2<UserProfile> userProvider;

  private final h_2<PushRegistrationPrefs> sessionProvider;

  private SessionFactory(AppModule module,
      h_2<UserProfile> userProvider,
      h_2<PushRegistrationPrefs> sessionProvider) {
    this.module = module;
    this.userProvider = userProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public PushRegistrationManager get() {
    // Arguments are evaluated left to right, so the user is obtained before the prefs. If either
    // provider throws, the module is never called.
    return provideSession(module, userProvider.get(), sessionProvider.get());
  }

  public static SessionFactory create(AppModule module, h_2<UserProfile> userProvider,
      h_2<PushRegistrationPrefs> sessionProvider) {
    return new SessionFactory(module, userProvider, sessionProvider);
  }

  /**
   * The session parameter is the PushRegistrationPrefs instance.
   */
  public static PushRegistrationManager provideSession(AppModule instance, UserProfile user,
      PushRegistrationPrefs session) {
    return g_2.d(instance.providePushRegistrationRepo(user, session));
  }
}
