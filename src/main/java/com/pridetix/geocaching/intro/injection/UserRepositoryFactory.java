package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.createaccount.UserRepository;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.network.api.user.UserApi;

import app.prefs.HomeLocationPrefs;

/**
 * Builds UserRepository from the user API, the session profile and the home-location prefs. Each
 * is fetched from its provider only when get() runs.
 */
public final class UserRepositoryFactory implements d_2<UserRepository> {
  private final AppModule component;

  private final h_2<UserApi> userApiProvider;

  private final h_2<UserProfile> sessionProvider;

  private final h_2<HomeLocationPrefs> settingsProvider;

  private UserRepositoryFactory(
      AppModule component,
      h_2<UserApi> userApiProvider,
      h_2<UserProfile> sessionProvider,
      h_2<HomeLocationPrefs> settingsProvider) {
    this.component = component;
    this.userApiProvider = userApiProvider;
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
  }

  public static UserRepositoryFactory create(
      AppModule component,
      h_2<UserApi> userApiProvider,
      h_2<UserProfile> sessionProvider,
      h_2<HomeLocationPrefs> settingsProvider) {
    return new UserRepositoryFactory(component, userApiProvider, sessionProvider, settingsProvider);
  }

  /**
   * The order userApi, userProfile, settings must match AppModule.provideUserRepository. All three
   * types differ, so a swap fails to compile.
   */
  public static UserRepository provideUserRepository(
      AppModule instance,
      UserApi userApi,
      UserProfile userProfile,
      HomeLocationPrefs settings) {
    return g_2.d(instance.provideUserRepository(userApi, userProfile, settings));
  }

  @Override
  public UserRepository get() {
    return provideUserRepository(
        component, userApiProvider.get(), sessionProvider.get(), settingsProvider.get());
  }
}
