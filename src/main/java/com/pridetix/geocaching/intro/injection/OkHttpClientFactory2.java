/*
 * Produces an OkHttpClient for Dagger from an AuthenticationService. get obtains the service from
 * its provider and passes it, with the stored AuthModule, to the static provideOkHttpClient, which
 * calls the module's provideOkHttpClient. AuthenticationServiceFactory is a factory for that
 * service type.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.welviro.api.auth.AuthenticationService;
import com.squareup.okhttp.OkHttpClient;

public final class OkHttpClientFactory2 implements Factory<OkHttpClient> {
  private final AuthModule networkModule;

  private final Provider<AuthenticationService> authServiceProvider;

  private OkHttpClientFactory2(AuthModule networkModule,
      Provider<AuthenticationService> authServiceProvider) {
    this.networkModule = networkModule;
    this.authServiceProvider = authServiceProvider;
  }

  public static OkHttpClientFactory2 create(AuthModule networkModule,
      Provider<AuthenticationService> authServiceProvider) {
    return new OkHttpClientFactory2(networkModule, authServiceProvider);
  }

  public static OkHttpClient provideOkHttpClient(AuthModule instance,
      AuthenticationService authService) {
    // A null OkHttpClient from the module throws a NullPointerException here rather than being
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(authService));
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(networkModule, authServiceProvider.get());
  }
}
