package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.welviro.api.auth.AuthenticationService;
import com.squareup.okhttp.OkHttpClient;

/**
 * Builds the OkHttpClient from AuthModule with an AuthenticationService. The field networkModule
 * holds an AuthModule.
 */
public final class OkHttpClientFactory2 implements d_2<OkHttpClient> {
  private final AuthModule networkModule;

  private final h_2<AuthenticationService> authServiceProvider;

  private OkHttpClientFactory2(AuthModule networkModule,
      h_2<AuthenticationService> authServiceProvider) {
    this.networkModule = networkModule;
    this.authServiceProvider = authServiceProvider;
  }

  public static OkHttpClientFactory2 create(AuthModule networkModule,
      h_2<AuthenticationService> authServiceProvider) {
    return new OkHttpClientFactory2(networkModule, authServiceProvider);
  }

  public static OkHttpClient provideOkHttpClient(AuthModule instance,
      AuthenticationService authService) {
    return g_2.d(instance.provideOkHttpClient(authService));
  }

  @Override
  public OkHttpClient get() {
    // The auth service is fetched on each get(), before the client is built.
    return provideOkHttpClient(networkModule, authServiceProvider.get());
  }
}
