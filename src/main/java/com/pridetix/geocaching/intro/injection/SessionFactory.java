/*
 * Supplies a PushRegistrationManager from AppModule.providePushRegistrationRepo, given a
 * UserProfile and PushRegistrationPrefs. get resolves the user first and then the prefs, and
 * delegates to the static provideSession, which rejects null.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.push.PushRegistrationManager;
import app.push.PushRegistrationPrefs;

import com.pridetix.geocaching.intro.model.UserProfile;

public final class SessionFactory implements Factory<PushRegistrationManager> {
  private final AppModule module;

  private final Provider<UserProfile> userProvider;

  /**
   * Named sessionProvider but yields PushRegistrationPrefs, the type that SessionStoreFactory
   * supplies.
   */
  private final Provider<PushRegistrationPrefs> sessionProvider;

  private SessionFactory(AppModule module,
      Provider<UserProfile> userProvider,
      Provider<PushRegistrationPrefs> sessionProvider) {
    this.module = module;
    this.userProvider = userProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public PushRegistrationManager get() {
    return provideSession(module, userProvider.get(), sessionProvider.get());
  }

  public static SessionFactory create(AppModule module, Provider<UserProfile> userProvider,
      Provider<PushRegistrationPrefs> sessionProvider) {
    return new SessionFactory(module, userProvider, sessionProvider);
  }

  public static PushRegistrationManager provideSession(AppModule instance, UserProfile user,
      PushRegistrationPrefs session) {
    // The module method has a different name from this one, so search for
    // providePushRegistrationRepo when tracing the binding; a null result throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePushRegistrationRepo(user, session));
  }
}
