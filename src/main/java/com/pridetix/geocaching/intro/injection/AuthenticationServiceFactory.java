package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.welviro.api.auth.AuthenticationService;

public final class AuthenticationServiceFactory implements d_2<AuthenticationService> {
  /**
   * The module here is of type AuthServiceFactory and supplies provideAuthService.
   */
  private final AuthServiceFactory authModule;

  /**
   * usernameProvider and passwordProvider share the type h_2<String>, so swapping them in create
   * or the constructor compiles and silently swaps the credentials.
   */
  private final h_2<String> usernameProvider;

  private final h_2<String> passwordProvider;

  private AuthenticationServiceFactory(AuthServiceFactory authModule,
      h_2<String> usernameProvider, h_2<String> passwordProvider) {
    this.authModule = authModule;
    this.usernameProvider = usernameProvider;
    this.passwordProvider = passwordProvider;
  }

  public static AuthenticationServiceFactory create(AuthServiceFactory authModule,
      h_2<String> usernameProvider, h_2<String> passwordProvider) {
    return new AuthenticationServiceFactory(authModule, usernameProvider, passwordProvider);
  }

  public static AuthenticationService provideAuthenticationService(AuthServiceFactory instance,
      String username, String password) {
    return g_2.d(instance.provideAuthService(username, password));
  }

  @Override
  public AuthenticationService get() {
    // Each get() reads both strings again and builds from those values.
    return provideAuthenticationService(authModule, usernameProvider.get(), passwordProvider.get());
  }
}
