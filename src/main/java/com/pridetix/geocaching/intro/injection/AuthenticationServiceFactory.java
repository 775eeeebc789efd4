/*
 * Supplies an AuthenticationService to Dagger from a username and a password, each drawn from its
 * own String provider. get resolves both strings and forwards them to the static
 * provideAuthenticationService. That method calls AuthServiceFactory.provideAuthService and
 * rejects a null result.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.welviro.api.auth.AuthenticationService;

public final class AuthenticationServiceFactory implements Factory<AuthenticationService> {
  private final AuthServiceFactory authModule;

  /**
   * usernameProvider and passwordProvider share the type Provider<String>, so swapping them in create
   * or the constructor compiles and silently swaps the credentials.
   */
  private final Provider<String> usernameProvider;

  private final Provider<String> passwordProvider;

  private AuthenticationServiceFactory(AuthServiceFactory authModule,
      Provider<String> usernameProvider, Provider<String> passwordProvider) {
    this.authModule = authModule;
    this.usernameProvider = usernameProvider;
    this.passwordProvider = passwordProvider;
  }

  public static AuthenticationServiceFactory create(AuthServiceFactory authModule,
      Provider<String> usernameProvider, Provider<String> passwordProvider) {
    return new AuthenticationServiceFactory(authModule, usernameProvider, passwordProvider);
  }

  public static AuthenticationService provideAuthenticationService(AuthServiceFactory instance,
      String username, String password) {
    // Username goes first and password second, matching provideAuthService's parameters. A null
    // service triggers a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthService(username, password));
  }

  @Override
  public AuthenticationService get() {
    // Java evaluates arguments left to right, so the username is fetched before the password. Each
    // get calls both providers again and reruns the module method.
    return provideAuthenticationService(authModule, usernameProvider.get(), passwordProvider.get());
  }
}
