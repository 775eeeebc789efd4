/*
 * Builds a UserRepository from a UserApi, a UserProfile and HomeLocationPrefs, each resolved from
 * its provider when get runs and passed in that order to AppModule.provideUserRepository. Nothing
 * is cached, so each get reads all three providers and calls the module again.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.createaccount.UserRepository;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.network.api.user.UserApi;

import app.prefs.HomeLocationPrefs;

public final class UserRepositoryFactory implements Factory<UserRepository> {
  private final AppModule component;

  private final Provider<UserApi> userApiProvider;

  private final Provider<UserProfile> sessionProvider;

  /**
   * Yields HomeLocationPrefs, the third module argument, bound under the name settings in the
   * static method.
   */
  private final Provider<HomeLocationPrefs> settingsProvider;

  private UserRepositoryFactory(
      AppModule component,
      Provider<UserApi> userApiProvider,
      Provider<UserProfile> sessionProvider,
      Provider<HomeLocationPrefs> settingsProvider) {
    this.component = component;
    this.userApiProvider = userApiProvider;
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
  }

  public static UserRepositoryFactory create(
      AppModule component,
      Provider<UserApi> userApiProvider,
      Provider<UserProfile> sessionProvider,
      Provider<HomeLocationPrefs> settingsProvider) {
    return new UserRepositoryFactory(component, userApiProvider, sessionProvider, settingsProvider);
  }

  /**
   * Static path for callers holding all three values; a null repository from the module raises
   * NullPointerException.
   */
  public static UserRepository provideUserRepository(
      AppModule instance,
      UserApi userApi,
      UserProfile userProfile,
      HomeLocationPrefs settings) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserRepository(userApi, userProfile, settings));
  }

  @Override
  public UserRepository get() {
    // Providers are read left to right, UserApi first, then UserProfile, then HomeLocationPrefs.
    return provideUserRepository(
        component, userApiProvider.get(), sessionProvider.get(), settingsProvider.get());
  }
}
